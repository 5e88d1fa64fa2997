package ZenvaRo.Processor;

import javax.accessibility.AccessibleContext;

/**
 * Defines an interface used by processChildren to allow for a processor
 * to be called on each child of an Accessible to perform a specific task.
 */
public interface IChildProcessor {
    /**
     * Returned by process to go on to the next child or to stop processing further children.
     */
    public static final int PROCESSOR_RESULT_CONTINUE = 0;
    public static final int PROCESSOR_RESULT_BREAK = 1;

    /**
     * Order flags for walking children, forward or backward.
     */
    public static final int PROCESSOR_ORDER_INORDER = 0;
    public static final int PROCESSOR_ORDER_REVERSE = 1;


    /**
     * Called for each child being processed. Return either PROCESSOR_RESULT_CONTINUE
     * or PROCESSOR_RESULT_BREAK
     * @param accResult The Accessible being processed
     * @return int One of PROCESSOR_RESULT_CONTINUE or PROCESSOR_RESULT_BREAK
     */
    public int process(AccessibleContext accResult);
}
