// Stands in for the host framework: an 18-character serial number, new each call.
package kd.ebg.egf.common.framework.frame;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String gen18Sequence() {
        String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        return time + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }
}
