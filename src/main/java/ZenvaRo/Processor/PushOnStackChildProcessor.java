package ZenvaRo.Processor;

import java.util.Stack;

import javax.accessibility.AccessibleContext;

/**
 * Collects every visited child on a caller-owned stack and never stops the walk early.
 */
public class PushOnStackChildProcessor implements IChildProcessor {
    private Stack stack;

    public PushOnStackChildProcessor(Stack s) {
        stack = s;
    }

    public int process(AccessibleContext accResult) {
        // All visited children are being pushed on the stack to be processed later on
        stack.push(accResult);
        // Null children are pushed too; the walk always continues.
        return PROCESSOR_RESULT_CONTINUE;
    }
}
