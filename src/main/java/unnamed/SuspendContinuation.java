package unnamed;

public final class SuspendContinuation extends ContinuationFrame {
   public int label;
   public Object result;
   public int[] L$0;
   public SuspendingOperation function;
   public final SuspendingOperation function1;

   public SuspendContinuation(SuspendingOperation function, ContinuationBase completion) {
      super(completion);
      this.function1 = function;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label before re-entering the function, marking this call as a resume.
      this.label |= Integer.MIN_VALUE;
      return this.function1.invoke(null, this);
   }
}
