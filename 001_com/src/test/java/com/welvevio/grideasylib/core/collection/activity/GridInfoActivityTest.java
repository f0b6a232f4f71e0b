/*
 * Walks daily collection from the main screen down to a grid's buildings: second main tab, first
 * daily entry, first city part, the user's only grid, then the building list. Each click only
 * records a started activity. Screens.open builds each screen from that intent and asserts its
 * class, so a click leading elsewhere fails at that step.
 */
package com.welvevio.grideasylib.core.collection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Daily collection: city parts, the user's grids, then a grid's buildings. */
@RunWith(RobolectricTestRunner.class)
public class GridInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static RecyclerView list(Activity screen) {
        // This takes the first RecyclerView found depth-first under the content view, whichever
        // screen it is.
        return Screens.first(screen.findViewById(android.R.id.content), RecyclerView.class);
    }

    @Test
    public void cityPartsLeadThroughTheGridsToTheirBuildings() throws Exception {
        server.login("13800000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        // The daily grid view exists only once that tab's content is added, so the test waits for
        // it before clicking.
        MainLooper.until(() -> main.findViewById(R.id.daily_gridView) != null, 5000);
        ((GridView) main.findViewById(R.id.daily_gridView)).performItemClick(null, 0, 0);

        CityPartsActivity cityParts = Screens.open(CityPartsActivity.class);
        Screens.row(list(cityParts), 0).performClick();

        GridInfoActivity grids = Screens.open(GridInfoActivity.class);
        assertTrue(Screens.text(grids.findViewById(android.R.id.content)).contains("网格信息"));
        // user 2 works in the first grid only
        MainLooper.until(() -> list(grids).getAdapter().getItemCount() == 1, 5000);
        assertEquals("第一网格", Screens.text(Screens.row(list(grids), 0)).trim());
        Screens.row(list(grids), 0).performClick();

        BanInfoActivity buildings = Screens.open(BanInfoActivity.class);
        assertEquals("实有楼栋信息", Screens.text(buildings.findViewById(R.id.tv_title)).trim());
        RecyclerView rows = buildings.findViewById(R.id.y_recyclerView);
        // Grid 1 shows the same two buildings that BanInfoActivityTest finds at its first level.
        MainLooper.until(() -> rows.getAdapter().getItemCount() == 2, 5000);
    }
}
