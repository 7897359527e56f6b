// Stand-in for the vivo union SDK (not the real SDK): hears of paid orders not yet reported complete.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List orderResultInfos);
}
