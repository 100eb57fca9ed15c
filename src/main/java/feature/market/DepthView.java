package feature.market;

import jsetting.SizeDisplayType;

/**
 * An instrument's market depth as a window shows it.
 */
public interface DepthView {

    SizeDisplayType getSizeDisplayType();
}
