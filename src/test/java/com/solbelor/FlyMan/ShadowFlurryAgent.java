/*
 * Robolectric shadow that records the id of each logEvent call in a shared list for tests to read.
 */
package com.solbelor.FlyMan;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the names of the analytics events that the game logs. The game never starts a Flurry session, so the
 * real {@code FlurryAgent.logEvent} drops them unseen; a test that reads them runs with
 * {@code @Config(shadows = ShadowFlurryAgent.class, instrumentedPackages = "com.flurry.android")}.
 */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {
    static final List<String> events = new ArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String eventId) {
        events.add(eventId);
        // Every call reports kFlurryEventFailed, whatever id is given.
        return FlurryEventRecordStatus.kFlurryEventFailed;
    }
}
