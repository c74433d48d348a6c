/*
 * Feeds result lists straight into AdscendOffers' callback and records what reaches
 * onPointsEarned. It checks that survey values are summed and reported once, and that zero or null
 * input reports nothing.
 */
package com.misaza.colrech.manager.offerwalls;

import static org.junit.Assert.assertEquals;

import com.misaza.colrech.manager.rewards.RewardListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdscendOffersTest {

    @Test
    public void completedSurveysAddUpConsumedAndZeroGivesNoPoints() {
        AdscendOffers offers = new AdscendOffers(RuntimeEnvironment.getApplication());
        List<Integer> earned = new ArrayList<>();
        offers.setRewardListener(new RewardListener() {
            @Override
            public void onRewardGranted(int points) {
            }

            @Override
            public void onPointsEarned(int points) {
                earned.add(points);
            }
        });
        Map<String, String> two = new HashMap<>();
        two.put("a", "3");
        two.put("b", "4");
        // Mutable copies are used rather than Map.of or Arrays.asList results, so the callback may
        // change them without throwing.
        ArrayList<Map<String, String>> list = new ArrayList<>(Arrays.asList(two, new HashMap<>(Map.of("c", "5"))));
        offers.callback.onResultList(list);
        offers.callback.onResultList(list);
        offers.callback.onResultList(new ArrayList<>(Arrays.asList(new HashMap<>(Map.of("d", "0")))));
        offers.callback.onResultList(null);
        // 3 + 4 + 5 gives the single 12. Passing the same list again, a list summing to 0, or null
        // adds nothing.
        assertEquals(Arrays.asList(12), earned);
    }
}
