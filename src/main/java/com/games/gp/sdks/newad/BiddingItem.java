/*
 * Ad slot that VIVOBid passes to the ad screens inside an Intent extra.
 */
package com.games.gp.sdks.newad;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad slot to show. JSONObject is not Serializable, so revert travels beside it as a string.
 */
public class BiddingItem implements Serializable {
    public String appUnit;
    public transient JSONObject revert;
}
