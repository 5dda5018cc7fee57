package dart;

import java.util.ArrayList;
import java.util.List;

import plugin.SafeResult;

/**
 * Stand-in for the result (or event sink) that the Dart side hands in: it keeps the values it
 * receives.
 */
public final class DartResult extends SafeResult {

    public final List<Object> values = new ArrayList<>();

    public DartResult() {
        super(null);
    }

    @Override
    public void success(Object value) {
        values.add(value);
    }
}
