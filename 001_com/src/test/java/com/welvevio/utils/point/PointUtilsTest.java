package com.welvevio.utils.point;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Navigation hands a task's Baidu (BD-09) coordinates to map apps as WGS-84, through GCJ-02.
 * Reference values: the widely published conversions of (39.915, 116.404).
 */
public class PointUtilsTest {

    @Test
    public void bd09ThroughGcj02ReachesReferenceWgs84() {
        // BD-09 (39.915, 116.404) -> WGS-84 (39.9072532, 116.3913837), within a metre
        WGSPointer wgs = PointUtils.bd09_To_Gcj02(39.915, 116.404).toExactWGSPointer();
        assertEquals(39.907253214522164, wgs.getLatitude(), 1e-5);
        assertEquals(116.3913836995125, wgs.getLongitude(), 1e-5);
    }

    @Test
    public void exactWgs84UndoesTheGcj02Offset() {
        // WGS-84 (39.915, 116.404) is GCJ-02 (39.91640428150164, 116.41024449916938)
        WGSPointer wgs = new GCJPointer(39.91640428150164, 116.41024449916938).toExactWGSPointer();
        assertEquals(39.915, wgs.getLatitude(), 1e-7);
        assertEquals(116.404, wgs.getLongitude(), 1e-7);
    }
}
