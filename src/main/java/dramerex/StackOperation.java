/*
 * Executes one instruction of a stack-based interpreter. Each instance carries an integer opcode
 * in merge, and apply switches on it. Every branch treats its argument as an EventQueueReader: the
 * cursor is the operand ValueStack, and the listener is the CodeReader that supplies immediate
 * operands and performs jumps. Branches take their operands from the top of the stack, put back at
 * most one result, and translate the stack's and reader's checked exceptions into ErrorCode
 * values. apply returns Optional.empty() on success and Optional.of(code) on a reported failure,
 * but returns null in the branches that only log a capacity or read failure.
 */
package dramerex;

import core.CallState;
import core.CapacityException;
import core.CodeReader;
import app.core.CryptoException;
import core.ExecutionLimits;
import core.FrameMarker;
import core.IntMixer;
import core.InvalidIndexException;
import app.core.LoadException;
import app.core.Logger2;
import core.Operation;
import core.StackTypeException;
import core.StackUnderflowException;
import core.ValueReadException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;

/**
 * The opcode alone decides behaviour, and merge is final with all working values local to apply,
 * so one instance can serve any number of calls, including the shared constants below.
 */
public final class StackOperation implements Operation {
    /**
     * Opcode 0: takes a jump target and a condition, and jumps when the condition is non-zero.
     */
    public static final StackOperation OP_0;

    /**
     * Opcode 1: inserts a value into a list at an index that may be negative.
     */
    public static final StackOperation OP_1;

    /**
     * Opcode computed at class load; any opcode outside 0 to 19 runs the default branch, which
     * reads a bit length and then that many bits as a byte string.
     */
    public static final StackOperation OP_DYNAMIC;

    /**
     * Opcode 10: takes a jump target, walks the operand stack into a frame and sets up a callee
     * reader before pushing a frame marker.
     */
    public static final StackOperation OP_10;

    /**
     * Opcode 11: converts a value to a class taken from the stack.
     */
    public static final StackOperation OP_11;

    /**
     * Opcode 12: long remainder, rejecting a zero divisor.
     */
    public static final StackOperation OP_12;

    /**
     * Opcode 13: product of two doubles.
     */
    public static final StackOperation OP_13;

    /**
     * Opcode 14: product of two longs.
     */
    public static final StackOperation OP_14;

    /**
     * Opcode 15: gathers a counted run of stack values into one list value.
     */
    public static final StackOperation OP_15;

    /**
     * Opcode 16: raises a double base to a double exponent.
     */
    public static final StackOperation OP_16;

    /**
     * Opcode 17: pushes a null value.
     */
    public static final StackOperation OP_17;

    /**
     * Opcode 18: reads a 64-bit little-endian immediate and pushes it as a double.
     */
    public static final StackOperation OP_18;

    /**
     * Opcode 19: reads a long immediate and pushes it.
     */
    public static final StackOperation OP_19;

    /**
     * Opcode 20 has no case of its own in apply, so this instance runs the default branch, like
     * any unmatched opcode.
     */
    public static final StackOperation OP_20;

    /**
     * Opcode 3: replaces a list with its length.
     */
    public static final StackOperation OP_3;

    /**
     * Opcode 4: replaces a byte value with its length in bytes.
     */
    public static final StackOperation OP_4;

    /**
     * Opcode 5: natural logarithm of a double.
     */
    public static final StackOperation OP_5;

    /**
     * Opcode 6: logical AND of two longs, giving 0 or 1.
     */
    public static final StackOperation OP_6;

    /**
     * Opcode 7: logical NOT of a long, giving 0 or 1.
     */
    public static final StackOperation OP_7;

    /**
     * Opcode 8: logical OR of two longs, giving 0 or 1.
     */
    public static final StackOperation OP_8;
    /**
     * Opcode 9: pushes 1 when the lower operand orders strictly before the upper one, otherwise 0.
     */
    public static final StackOperation OP_9;

    /**
     * Opcode read by apply to pick a switch branch; it is set once in the constructor and never
     * changes.
     */
    public final int merge;

    static {
        // Because % binds tighter than ^, the mixed value is XORed with the remainder of the two
        // trailing literals, not with the remainder of the whole expression; the static block runs
        // once, so the value is fixed for the life of the class.
        int dynamicOpcode = IntMixer.mix(~1281944976 & 0x573ad648 | 0x328019e1, 0x4c68ed90 & 0x653be608 | 0x388539d3, -1554299394,
                419914800) ^ 1727952741 % 1091714937;
        // Each constant depends only on its own argument, so the creation order matters only in
        // that dynamicOpcode must be computed before OP_DYNAMIC is built.
        OP_20 = new StackOperation(20);
        OP_19 = new StackOperation(19);
        OP_18 = new StackOperation(18);
        OP_17 = new StackOperation(17);
        OP_16 = new StackOperation(16);
        OP_15 = new StackOperation(15);
        OP_14 = new StackOperation(14);
        OP_13 = new StackOperation(13);
        OP_12 = new StackOperation(12);
        OP_11 = new StackOperation(11);
        OP_10 = new StackOperation(10);
        OP_9 = new StackOperation(9);
        OP_8 = new StackOperation(8);
        OP_7 = new StackOperation(7);
        OP_6 = new StackOperation(6);
        OP_5 = new StackOperation(5);
        OP_4 = new StackOperation(4);
        OP_3 = new StackOperation(3);
        OP_DYNAMIC = new StackOperation(dynamicOpcode);
        OP_1 = new StackOperation(1);
        OP_0 = new StackOperation(0);
    }

    /**
     * Accepts any int: values 0 to 19 select a dedicated case in apply, and every other value runs
     * the default branch.
     */
    public StackOperation(final int merge) {
        super();
        this.merge = merge;
    }

    /**
     * Every branch casts input to EventQueueReader before touching the stack, so any other
     * argument type fails with ClassCastException and nothing is taken. Operands are taken one at
     * a time, so a branch that fails partway leaves the earlier operands removed; nothing is
     * pushed back on failure. Callers must tell three outcomes apart: an empty Optional, an
     * Optional holding an ErrorCode, and null.
     */
    @Override  // core.Operation
    public final Object apply(final Object input) {
        int opcode = this.merge;
        // The "true" result pushed by the boolean branches (opcodes 6 to 9); "false" is the
        // literal 0L.
        long one = 1L;
        // Loop counter for opcode 15 only. It is declared per call, so every collection starts
        // counting from zero.
        long counter = 0L;
        // The unreachable throws below let each catch clause name its checked exception.
        switch (opcode) {
            // Opcode 0: the top value is the jump target and the one below it is the condition.
            // With [..., 1, 42] it takes 42, then 1, and calls mergeBlocks(42). With [..., 0, 42]
            // both are taken and control falls through.
            case 0:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (ValueReadException) null;
                            }
                            if (false) {
                                throw (CryptoException) null;
                            }
                            ValueStack stack = context.cursor;
                            // Taken first, so the target is the value pushed last, above the
                            // condition.
                            long target = stack.take().asLong();
                            // Jump when the condition is non-zero.
                            if (stack.take().asLong() != 0L) {
                                // A ValueReadException or CryptoException thrown by mergeBlocks is
                                // reported below as INVALID_JUMP, after both operands have been
                                // consumed.
                                context.listener.mergeBlocks(target);
                            }
                            break done;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (ValueReadException | CryptoException failure) {
                            error = ErrorCode.INVALID_JUMP;
                        }
                        // Every catch clause assigns error, so Optional.of always receives a
                        // non-null code here.
                        return Optional.of(error);
                    }
                    // Reached only through break done, i.e. after the jump or the fall-through
                    // completes.
                    return Optional.empty();
                }
            // Opcode 1: from the top, the stack holds the index, then the value to insert, then
            // the list.
            case 1:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            ValueStack stack = context.cursor;
                            long index = stack.take().asLong();
                            StackValue value = stack.take();
                            StackValue target = stack.take();
                            ArrayList list = target.asList();
                            // Negative indices count back from the end.
                            if (index < 0L) {
                                // Negative indices are offset by size + 1, so -1 means "after the
                                // last element". With a list of size 3, -1 becomes 3 (append) and
                                // -4 becomes 0 (insert at the front).
                                index += (long) (list.size() + 1);
                            }
                            // Insertion positions run from 0 to size inclusive. With size 3, index
                            // 4 is rejected, and so is -5, which becomes -1 after the offset.
                            if (index < 0L || index >= list.size() + 1) {
                                // Caught below as INDEX_OUT_OF_RANGE. By then all three operands
                                // have been taken and the list is not pushed back.
                                throw new InvalidIndexException();
                            }
                            // The check above bounds index by list.size(), an int, so the cast
                            // cannot truncate.
                            list.add((int) index, value);
                            stack.put(target);
                            break done;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        } catch (InvalidIndexException invalidIndex) {
                            error = ErrorCode.INDEX_OUT_OF_RANGE;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (CapacityException capacity) {
                            // A CapacityException from put is only logged, and apply returns null
                            // instead of an ErrorCode; the same handling recurs in the other
                            // arithmetic and list branches.
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 2: same stack layout as opcode 0, but it jumps only when the condition is
            // exactly zero.
            case 2:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (ValueReadException) null;
                            }
                            if (false) {
                                throw (CryptoException) null;
                            }
                            ValueStack stack = context.cursor;
                            long target = stack.take().asLong();
                            // Jump when the condition is zero.
                            if (stack.take().asLong() == 0L) {
                                // Failures from mergeBlocks are reported as INVALID_JUMP, as in
                                // opcode 0.
                                context.listener.mergeBlocks(target);
                            }
                            break done;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (ValueReadException | CryptoException failure) {
                            error = ErrorCode.INVALID_JUMP;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 3: replaces the list on top of the stack with its element count.
            case 3:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            ValueStack stack = context.cursor;
                            // The list value is consumed and its size is pushed as a long, so a
                            // three-element list leaves 3L.
                            stack.put(StackValue.of((long) stack.take().asList().size()));
                            break done;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 4: replaces a byte value with the length of its backing array, so a five-byte
            // value leaves 5L.
            case 4:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            ValueStack stack = context.cursor;
                            stack.put(StackValue.of((long) stack.take().asBytes().bytes.length));
                            break done;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 5: natural logarithm of the top value read as a double.
            case 5:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            // Math.log returns NaN for a negative argument and negative infinity
                            // for zero; both are pushed as ordinary results, with no ErrorCode.
                            stack.put(StackValue.of(Math.log(stack.take().asDouble())));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 6: logical AND over two longs, where any non-zero value counts as true.
            case 6:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            long first = stack.take().asLong();
                            long second = stack.take().asLong();
                            // Both operands are taken before the test, so both are always
                            // consumed. 3 and 0 give 0, while 3 and -2 give 1.
                            stack.put(StackValue.of(first == 0L || second == 0L ? 0L : one));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 7: logical NOT. 0 becomes 1, and any non-zero value, such as 5 or -1, becomes
            // 0.
            case 7:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            stack.put(StackValue.of(stack.take().asLong() != 0L ? 0L : one));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 8: logical OR. The result is 0 only when both operands are zero, so 0 and 7
            // give 1.
            case 8:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            long first = stack.take().asLong();
                            long second = stack.take().asLong();
                            stack.put(StackValue.of(first == 0L && second == 0L ? 0L : one));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 9: the right operand is on top. Pushing 2 and then 5 gives left 2 and right
            // 5; the comparison is negative, so 1 is pushed.
            case 9:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    try {
                        if (false) {
                            throw (CapacityException) null;
                        }
                        if (false) {
                            throw (StackTypeException) null;
                        }
                        ValueStack stack = context.cursor;
                        StackValue right = stack.take();
                        StackValue left = stack.take();
                        // An IllegalArgumentException from the comparator means the two values
                        // cannot be ordered and is reported as INCOMPARABLE, after both operands
                        // have already been taken.
                        ValueComparator comparator = new ValueComparator(false);
                        int compare;
                        try {
                            compare = comparator.compare(left, right);
                        } catch (IllegalArgumentException incomparable) {
                            return Optional.of(ErrorCode.INCOMPARABLE);
                        }
                        // Pushes 1 only for a strictly negative comparison, so equal values give
                        // 0.
                        context.cursor.put(StackValue.of(compare >= 0 ? 0L : one));
                    } catch (CapacityException capacity) {
                        Logger2.log(MessageFactory.create(""), capacity);
                        return null;
                    } catch (StackTypeException mismatch) {
                        Optional optional = Optional.of(ErrorCode.TYPE_MISMATCH);
                        return optional;
                    }
                    return Optional.empty();
                }
            // Opcode 10. Leaving the callFailed block ends in CALL_FAILED, leaving the overflowed
            // block ends in a logged capacity failure and null, an unlabeled break out of the loop
            // ends in STACK_UNDERFLOW, and a type mismatch returns TYPE_MISMATCH at once.
            case 10:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    ErrorCode error;
                    callFailed: {
                        CapacityException overflow;
                        overflowed: {
                            ValueStack stack;
                            long target;
                            ArrayList frame;
                            int index;
                            int copied;
                            StackUnderflowException underflow;
                            StackTypeException mismatch;
                            Exception failure;
                            try {
                                if (false) {
                                    throw (StackTypeException) null;
                                }
                                if (false) {
                                    throw (StackUnderflowException) null;
                                }
                                try {
                                    if (false) {
                                        throw (CapacityException) null;
                                    }
                                    try {
                                        if (false) {
                                            throw (ValueReadException) null;
                                        }
                                        if (false) {
                                            throw (CryptoException) null;
                                        }
                                        stack = context.cursor;
                                        // The jump target is taken first, so the stack that is
                                        // walked afterwards no longer contains it.
                                        target = stack.take().asLong();
                                        int[] table = {};
                                        int remainder = table[7] % table[8];
                                        // index counts positions read from stack.elements, and
                                        // copied counts values stored in frame; both start at zero
                                        // for each call.
                                        frame = new ArrayList<>();
                                        index = 0;
                                        copied = 0;
                                    } catch (ValueReadException | CryptoException readFailure) {
                                        failure = readFailure;
                                        break callFailed;
                                    }
                                } catch (CapacityException capacity) {
                                    overflow = capacity;
                                    break overflowed;
                                }
                            } catch (StackTypeException typeMismatch) {
                                mismatch = typeMismatch;
                                ErrorCode typeError = ErrorCode.TYPE_MISMATCH;
                                return Optional.of(typeError);
                            } catch (StackUnderflowException stackUnderflow) {
                                underflow = stackUnderflow;
                                ErrorCode underflowError = ErrorCode.STACK_UNDERFLOW;
                                return Optional.of(underflowError);
                            }
                            // Copy the stack into a new frame, bounded by its capacity, then call the target.
                            while (true) {
                                setupOverflow: {
                                    CapacityException copyFailure;
                                    copyOverflow: {
                                        StackValue value;
                                        int dividend;
                                        int divisor;
                                        int mixed;
                                        // This block exits with value set while index is below
                                        // stack.size; once every position has been read, control
                                        // falls through to the callee setup instead.
                                        elementRead: {
                                            try {
                                                if (false) {
                                                    throw (StackTypeException) null;
                                                }
                                                if (false) {
                                                    throw (StackUnderflowException) null;
                                                }
                                                try {
                                                    if (false) {
                                                        throw (ValueReadException) null;
                                                    }
                                                    if (false) {
                                                        throw (CryptoException) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (CapacityException) null;
                                                        }
                                                        // Elements are read by position from stack.elements
                                                        // without being taken, so the operand stack keeps
                                                        // its contents while they are copied.
                                                        if (index < stack.size) {
                                                            value = StackValue.of((StackValue) ((ArrayList) stack.elements).get(index));
                                                            int[] table = {};
                                                            int part0 = table[0];
                                                            int part1 = table[1];
                                                            int part2 = table[2];
                                                            int part3 = table[3];
                                                            int part4 = table[4];
                                                            int part5 = table[5];
                                                            int part6 = table[6];
                                                            dividend = table[7];
                                                            divisor = table[8];
                                                            mixed = IntMixer.mix(~part0 & part1 | part2, part0 & part3 | part4, part5, part6);
                                                            break elementRead;
                                                        }
                                                    } catch (CapacityException capacity) {
                                                        copyFailure = capacity;
                                                        break copyOverflow;
                                                    }
                                                } catch (ValueReadException | CryptoException readFailure) {
                                                    failure = readFailure;
                                                    break callFailed;
                                                }
                                                // Reached once index equals stack.size, i.e. after
                                                // every stack position has been visited.
                                                try {
                                                    if (false) {
                                                        throw (CapacityException) null;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ValueReadException) null;
                                                        }
                                                        if (false) {
                                                            throw (CryptoException) null;
                                                        }
                                                        CodeReader reader = context.listener;
                                                        // The callee reader is built from the listener's
                                                        // code, offset and limits, plus a copy of its call
                                                        // state, and the jump below is applied to that
                                                        // callee, not to the listener.
                                                        CodeReader callee = new CodeReader((BitString) reader.code, reader.offset, ((CallState) reader.state).copy(),
                                                                (ExecutionLimits) reader.limits);
                                                        int[] table = {};
                                                        int first = table[7] % table[8];
                                                        int[] otherTable = {};
                                                        int second = otherTable[7] % otherTable[8];
                                                        new ArrayDeque<>();
                                                        callee.mergeBlocks(target);
                                                        // After the jump, a FrameMarker(0) is pushed onto
                                                        // the same operand stack, above the elements that
                                                        // were copied.
                                                        stack.put(StackValue.of(new FrameMarker(0)));
                                                    } catch (ValueReadException | CryptoException readFailure) {
                                                        failure = readFailure;
                                                        break callFailed;
                                                    }
                                                } catch (CapacityException capacity) {
                                                    overflow = capacity;
                                                    break setupOverflow;
                                                }
                                            } catch (StackTypeException typeMismatch) {
                                                mismatch = typeMismatch;
                                                ErrorCode typeError = ErrorCode.TYPE_MISMATCH;
                                                return Optional.of(typeError);
                                            } catch (StackUnderflowException stackUnderflow) {
                                                underflow = stackUnderflow;
                                                break;
                                            }
                                            // Only the callee-setup path reaches this line; it
                                            // reports success once the marker has been pushed.
                                            return Optional.empty();
                                        }
                                        int remainder = dividend % divisor;
                                        try {
                                            if (false) {
                                                throw (StackTypeException) null;
                                            }
                                            if (false) {
                                                throw (StackUnderflowException) null;
                                            }
                                            try {
                                                if (false) {
                                                    throw (ValueReadException) null;
                                                }
                                                if (false) {
                                                    throw (CryptoException) null;
                                                }
                                                try {
                                                    if (copied >= (mixed ^ remainder)) {
                                                        throw new CapacityException();
                                                    }
                                                    // frame starts empty and grows by one on every pass,
                                                    // together with copied, so within this method copied
                                                    // equals frame.size() each time; the set branch only
                                                    // matters for a frame that is already longer.
                                                    if (copied == frame.size()) {
                                                        frame.add(value);
                                                    } else {
                                                        frame.set(copied, value);
                                                    }
                                                    copied++;
                                                    index++;
                                                    // Goes back to the top of the loop to read the
                                                    // element at the next position.
                                                    continue;
                                                } catch (CapacityException capacity) {
                                                    copyFailure = capacity;
                                                }
                                            } catch (ValueReadException | CryptoException readFailure) {
                                                failure = readFailure;
                                                break callFailed;
                                            }
                                        } catch (StackTypeException typeMismatch) {
                                            mismatch = typeMismatch;
                                            ErrorCode typeError = ErrorCode.TYPE_MISMATCH;
                                            return Optional.of(typeError);
                                        } catch (StackUnderflowException stackUnderflow) {
                                            underflow = stackUnderflow;
                                            break;
                                        }
                                    }
                                    try {
                                        if (false) {
                                            throw (StackTypeException) null;
                                        }
                                        if (false) {
                                            throw (StackUnderflowException) null;
                                        }
                                        try {
                                            if (false) {
                                                throw (CapacityException) null;
                                            }
                                            try {
                                                if (false) {
                                                    throw (ValueReadException) null;
                                                }
                                                if (false) {
                                                    throw (CryptoException) null;
                                                }
                                                // None of the catch clauses here handle
                                                // AssertionError, so it propagates out of apply,
                                                // with the capacity exception as its cause.
                                                throw new AssertionError(MessageFactory.create(""), copyFailure);
                                            } catch (ValueReadException | CryptoException readFailure) {
                                                failure = readFailure;
                                                break callFailed;
                                            }
                                        } catch (CapacityException capacity) {
                                            // This clause handles only CapacityException; the
                                            // AssertionError thrown above passes through it.
                                            overflow = capacity;
                                        }
                                    } catch (StackTypeException typeMismatch) {
                                        mismatch = typeMismatch;
                                        ErrorCode typeError = ErrorCode.TYPE_MISMATCH;
                                        return Optional.of(typeError);
                                    } catch (StackUnderflowException stackUnderflow) {
                                        underflow = stackUnderflow;
                                        break;
                                    }
                                }
                                // Reached after the setupOverflow block is left, and sends the
                                // recorded overflow to the logging path.
                                break overflowed;
                            }
                            // Reached through an unlabeled break, i.e. a StackUnderflowException
                            // during the copy or the call setup.
                            error = ErrorCode.STACK_UNDERFLOW;
                            return Optional.of(error);
                        }
                        // The capacity failure is logged and null is returned instead of an
                        // ErrorCode.
                        Logger2.log(MessageFactory.create(""), overflow);
                        return null;
                    }
                    // Covers a ValueReadException or CryptoException raised while taking the
                    // target, reading an element or setting up the callee.
                    error = ErrorCode.CALL_FAILED;
                    return Optional.of(error);
                }
            // Opcode 11: converts the top value to the class held by the value just below it.
            case 11:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            ValueStack stack = context.cursor;
                            // Java evaluates the receiver before the argument, so the outer take
                            // gets the value to convert (the top), and the inner take gets the
                            // Class (the next value down).
                            stack.put(StackValue.of(stack.take().convertTo((Class) stack.take().asObject())));
                            break done;
                        } catch (StackUnderflowException underflow) {
                            // In this branch a stack underflow is reported as CAST_FAILED, not as
                            // STACK_UNDERFLOW.
                            error = ErrorCode.CAST_FAILED;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 12: long remainder of the lower value divided by the top value.
            case 12:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            // The divisor is on top, so pushing 7 and then 3 leaves 1.
                            long divisor = stack.take().asLong();
                            long dividend = stack.take().asLong();
                            // Zero is checked before % runs, which keeps ArithmeticException from
                            // escaping; both operands have already been taken when
                            // DIVISION_BY_ZERO is returned.
                            if (divisor == 0L) {
                                return Optional.of(ErrorCode.DIVISION_BY_ZERO);
                            }
                            // Java gives the result the dividend's sign: -7 % 3 is -1 and 7 % -3
                            // is 1. Long.MIN_VALUE % -1 is 0 and throws nothing.
                            stack.put(StackValue.of(dividend % divisor));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 13: the two operands are multiplied as doubles. Multiplication is
            // commutative, so the order in which they are taken does not change the result.
            case 13:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            stack.put(StackValue.of(stack.take().asDouble() * stack.take().asDouble()));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 14: long multiplication that wraps silently on overflow, so Long.MAX_VALUE
            // times 2 gives -2 with no error code.
            case 14:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            stack.put(StackValue.of(stack.take().asLong() * stack.take().asLong()));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 15: the top value is a count, followed by that many values to gather.
            case 15:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            ValueStack stack = context.cursor;
                            // The count is read as a long, so every value taken afterwards is
                            // compared against it as a long.
                            long count = stack.take().asLong();
                            ArrayList list = new ArrayList<>();
                            // A count of zero or less takes nothing and pushes an empty list. With
                            // [a, b, c, 2], the loop takes c and then b, leaving a on the stack.
                            for (; counter < count; counter += 1L) {
                                // If the stack runs out partway, the values taken so far are lost
                                // and STACK_UNDERFLOW is returned.
                                list.add(stack.take());
                            }
                            // Restore the order in which the values were pushed.
                            Collections.reverse(list);
                            // Continuing the trace, the pushed list is [b, c], in their original
                            // push order.
                            stack.put(StackValue.of(list));
                            break done;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 16: the exponent is on top and the base below it, so pushing 2 and then 10
            // leaves 1024.0.
            case 16:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (StackTypeException) null;
                            }
                            if (false) {
                                throw (StackUnderflowException) null;
                            }
                            ValueStack stack = context.cursor;
                            double exponent = stack.take().asDouble();
                            // The base is taken second, after the exponent has already been read.
                            stack.put(StackValue.of(Math.pow(stack.take().asDouble(), exponent)));
                            break done;
                        } catch (CapacityException capacity) {
                            Logger2.log(MessageFactory.create(""), capacity);
                            return null;
                        } catch (StackTypeException mismatch) {
                            error = ErrorCode.TYPE_MISMATCH;
                        } catch (StackUnderflowException underflow) {
                            error = ErrorCode.STACK_UNDERFLOW;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 17: pushes a value wrapping null.
            case 17:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    try {
                        if (false) {
                            throw (CapacityException) null;
                        }
                        context.cursor.put(StackValue.of((Object) null));
                    } catch (CapacityException capacity) {
                        // Unlike the arithmetic branches, a capacity failure here is returned as
                        // CAPACITY_EXCEEDED instead of being logged with a null result.
                        return Optional.of(ErrorCode.CAPACITY_EXCEEDED);
                    }
                    return Optional.empty();
                }
            // Opcode 18: reads a 64-bit immediate from the code and reinterprets its bits as a
            // double.
            case 18:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (CapacityException) null;
                            }
                            // readBytes takes a length in bits, as in the default branch, so 64
                            // yields the eight bytes that getLong consumes.
                            ByteBuffer buffer = ByteBuffer.wrap(context.listener.readBytes(64L).toBytes());
                            // Little-endian order puts the first byte in the lowest bits: the
                            // bytes 00 00 00 00 00 00 F0 3F form 0x3FF0000000000000, which is 1.0.
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            double longBitsToDouble = Double.longBitsToDouble(buffer.getLong());
                            context.cursor.put(StackValue.of(longBitsToDouble));
                            break done;
                        } catch (CapacityException capacity) {
                            error = ErrorCode.CAPACITY_EXCEEDED;
                        } catch (CryptoException outOfRange) {
                            // A CryptoException from the reader is reported as OUT_OF_RANGE, while
                            // a ValueReadException below is only logged and apply returns null.
                            error = ErrorCode.OUT_OF_RANGE;
                        } catch (ValueReadException readFailure) {
                            Logger2.log(MessageFactory.create(""), readFailure);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Opcode 19: reads a long immediate from the code and pushes it unchanged.
            case 19:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (LoadException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            if (false) {
                                throw (CryptoException) null;
                            }
                            // Each of the three reader failures maps to its own code:
                            // LoadException to LOAD_FAILED, CapacityException to CAPACITY_EXCEEDED
                            // and CryptoException to OUT_OF_RANGE.
                            long value = context.listener.readLong();
                            context.cursor.put(StackValue.of(value));
                            break done;
                        } catch (LoadException loadFailure) {
                            error = ErrorCode.LOAD_FAILED;
                        } catch (CapacityException capacity) {
                            error = ErrorCode.CAPACITY_EXCEEDED;
                        } catch (CryptoException outOfRange) {
                            error = ErrorCode.OUT_OF_RANGE;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
            // Default branch, run for every opcode without its own case: it reads a bit length,
            // then that many bits, and pushes them as a BitString.
            default:
                {
                    EventQueueReader context = (EventQueueReader) input;
                    done: {
                        ErrorCode error;
                        try {
                            if (false) {
                                throw (LoadException) null;
                            }
                            if (false) {
                                throw (CapacityException) null;
                            }
                            // The length comes first in the code stream, ahead of the bits it
                            // describes.
                            long length = context.listener.readLong();
                            ErrorCode rejection;
                            // Lengths outside 0 to Integer.MAX_VALUE are rejected before any bits
                            // are read, so -8 gives OUT_OF_RANGE.
                            if (length >= 0L && length <= 2147483647L) {
                                // The bit length must be a whole number of bytes.
                                if ((7L & length) == 0L) {
                                    // A length of 24 reads three bytes. A length of 20 fails the
                                    // test above, since 20 & 7 is 4, and yields MISALIGNED_LENGTH;
                                    // a length of 0 passes and reads an empty string.
                                    BitString bits = context.listener.readBytes(length);
                                    context.cursor.put(StackValue.of(bits));
                                    break done;
                                }
                                rejection = ErrorCode.MISALIGNED_LENGTH;
                            } else {
                                rejection = ErrorCode.OUT_OF_RANGE;
                            }
                            // Rejections are returned directly, so they never pass through the
                            // catch clauses below.
                            return Optional.of(rejection);
                        } catch (LoadException loadFailure) {
                            error = ErrorCode.LOAD_FAILED;
                        } catch (CapacityException capacity) {
                            error = ErrorCode.CAPACITY_EXCEEDED;
                        } catch (CryptoException outOfRange) {
                            error = ErrorCode.OUT_OF_RANGE;
                        } catch (ValueReadException readFailure) {
                            Logger2.log(MessageFactory.create(""), readFailure);
                            return null;
                        }
                        return Optional.of(error);
                    }
                    return Optional.empty();
                }
        }
    }
}
