package oracle.imaging.viewer.cache.common;

import java.util.logging.Logger;

/**
 * Times one operation from its creation until stop(), which logs the time taken at FINE.
 */
public class OperationStopwatch {

    private static final Logger LOGGER = Logger.getLogger(OperationStopwatch.class.getName());

    private final String operation;
    private final long start = System.nanoTime();

    public OperationStopwatch(String operation) {
        this.operation = operation;
    }

    public void stop() {
        LOGGER.fine(operation + ": " + (System.nanoTime() - start) / 1000000 + " ms");
    }
}
