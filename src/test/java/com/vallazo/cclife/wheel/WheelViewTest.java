/*
 * Robolectric test that fills a WheelView with four provinces parsed by Gson and records what its
 * changing listener is told when the item is set directly or dragged.
 */
package com.vallazo.cclife.wheel;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallazo.cclife.adapter.AdaProvince;
import com.vallazo.cclife.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** Setting or dragging to another item tells the listeners old and new index; no change tells nothing. */
    @Test
    public void tellsChanges() {
        List<Province> list = new Gson().fromJson("[{name:a},{name:b},{name:c},{name:d}]",
                new TypeToken<List<Province>>() {}.getType());
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        wheel.setViewAdapter(new AdaProvince(RuntimeEnvironment.getApplication(), list));
        List<String> told = new ArrayList<>();
        wheel.addChangingListener((w, from, to) -> told.add(from + ">" + to));

        wheel.setCurrentItem(2);
        // Setting the same index again tells nothing. Index 4 is past the last of four items (0 to
        // 3), and the expected list shows it tells nothing either.
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(4);
        // A laid-out height of 500 gives the drag below a view to move within.
        wheel.layout(0, 0, 100, 500);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // Dragging down by 210 pixels, from y 100 to 310, moves the wheel from item 2 back to item
        // 0, which gives "2>0".
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 310, 0));
        assertEquals("[0>2, 2>0]", told.toString());
        assertEquals(0, wheel.getCurrentItem());
    }
}
