package com.solbelor.FlyMan;

import static org.junit.Assert.assertEquals;

import java.text.MessageFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Temporary: proves that Robolectric reads the app's resource package until the start's test lands. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    @Test
    public void payInfoIsAMessageFormatPattern() {
        String pattern = RuntimeEnvironment.getApplication().getString(R.string.pay_info);
        assertEquals("Pay $1.99 for 1000 coins?", MessageFormat.format(pattern, "1.99", "1000"));
    }
}
