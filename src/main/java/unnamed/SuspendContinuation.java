/*
 * Resume frame for a suspending operation: it records the result, sets the sign bit of label and
 * calls the operation again with itself.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationFrame {
   public int label;
   public Object result;
   public int[] L$0;
   public SuspendingOperation function;
   public final SuspendingOperation operation;

   public SuspendContinuation(SuspendingOperation operation, ContinuationBase completion) {
      super(completion);
      this.operation = operation;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.operation.invoke(null, this);
   }
}
