/*
 * ProgramSource whose loads each submit a ValueTask to the given executor and hand the returned
 * future to the logger under a fixed event id, while both saves do nothing. Readiness is reported
 * as true immediately without touching the executor.
 */
package dramerex;

import app.core.AppUtils;
import app.core.EventCallback;
import app.core.ImmediateResult;
import app.core.ProgramSource;
import app.core.ResultFuture;
import app.core.ValueTask;
import app.core.WriteResult;

import java.util.concurrent.ExecutorService;

public final class StaticProgramSource implements ProgramSource {
   public final ExecutorService executor;
   public final SessionHelper logger;

   public StaticProgramSource(ExecutorService executor, SessionHelper logger) {
      this.executor = executor;
      this.logger = logger;
   }

   @Override
   public final ResultFuture loadProgramMetadata() {
      EventId eventId = EventId.EVENT_ID_ORCAS_STORAGE_GET_STATIC_PROGRAM_METADATA;
      // A new task is submitted on every call, and track receives the future before the caller
      // does.
      ResultFuture future = AppUtils.submitTask(new ValueTask(1), this.executor);
      this.logger.track(eventId, (EventCallback)future);
      return future;
   }

   @Override
   public final ResultFuture loadProgramBytecode() {
      EventId eventId = EventId.EVENT_ID_ORCAS_STORAGE_GET_STATIC_PROGRAM_BYTECODE;
      ResultFuture future = AppUtils.submitTask(new ValueTask(2), this.executor);
      this.logger.track(eventId, (EventCallback)future);
      return future;
   }

   @Override
   public final WriteResult saveProgram(ProgramMetadata metadata, byte[] bytecode) {
      // Both save overloads discard their input and return the same NULL_RESULT.
      return ImmediateResult.NULL_RESULT;
   }

   @Override
   public final WriteResult saveProgram(ProgramMetadata metadata, byte[] bytecode, byte[] data) {
      return ImmediateResult.NULL_RESULT;
   }

   @Override
   public final ResultFuture loadCurrentProgramBytecode() {
      // Delegates, so each call submits a new bytecode task and tracks it under the bytecode
      // event, not a separate one.
      return this.loadProgramBytecode();
   }

   @Override
   public final ImmediateResult isReady() {
      return AppUtils.immediate(Boolean.TRUE);
   }
}
