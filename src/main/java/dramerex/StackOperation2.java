/*
 * Each instance is one interpreter instruction chosen by opCode, and apply runs it against the
 * EventQueueReader it is given. It works on the reader's value stack in cursor and, for some
 * codes, its instruction cursor in listener and its segment stack in pendingOps. Operands come off
 * the stack top first, so binary operations treat the top value as the right-hand operand. A
 * branch returns Optional.empty() on success or Optional.of an ErrorCode on a recognised failure,
 * while most push or I/O failures are logged and give null. Code 0 returns whatever pollNext
 * yields, and any code outside 0 to 14 runs the list replay.
 */
package dramerex;

import app.core.CryptoException;
import app.core.FrameException;
import app.core.InstructionCursor;
import app.core.IntMixer;
import app.core.JumpException;
import app.core.ListIndexException;
import app.core.LoadException;
import app.core.Logger2;
import app.core.NumberWriter;
import app.core.Operation;
import app.core.OperationException;
import app.core.PushException;
import app.core.StackAccessException;
import app.core.TypeMismatchException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Optional;

public final class StackOperation2 implements Operation {

    public static final StackOperation2 swap;
    public static final StackOperation2 relocate;
    public static final StackOperation2 top;
    public static final StackOperation2 serialize;
    public static final StackOperation2 removeAt;
    public static final StackOperation2 setAt;
    public static final StackOperation2 swapAtOffset;
    public static final StackOperation2 swapAtOffset2;
    public static final StackOperation2 serializeStream;
    public static final StackOperation2 pop;
    public static final StackOperation2 invert;
    public static final StackOperation2 replayAll;
    public static final StackOperation2 shiftLeft;
    public static final StackOperation2 shiftRightUnsigned;
    public static final StackOperation2 subtractDouble;
    public static final StackOperation2 subtractLong;

    /**
     * Selects the switch branch in apply; codes 0 to 14 have their own case, and every other value
     * falls to the default branch.
     */
    public final int opCode;

    static {
        // the op code of serialize is computed at runtime
        int serializeCode = IntMixer.mix(~1566288819 & 0x3cb00144 | 0x2f4b8a17, 0x5d5babb3 & 0x10f00550 | 0x6243443a,
                -1602978314, 292218004) ^ 846942590 % 524688209;
        replayAll = new StackOperation2(15);
        invert = new StackOperation2(14);
        relocate = new StackOperation2(13);
        pop = new StackOperation2(12);
        swapAtOffset2 = new StackOperation2(11);
        swapAtOffset = new StackOperation2(10);
        swap = new StackOperation2(9);
        subtractLong = new StackOperation2(8);
        subtractDouble = new StackOperation2(7);
        shiftRightUnsigned = new StackOperation2(6);
        shiftLeft = new StackOperation2(5);
        setAt = new StackOperation2(4);
        serializeStream = new StackOperation2(3);
        // Unlike its neighbours this code is not a literal, so which case of apply it reaches
        // depends on the value computed above.
        serialize = new StackOperation2(serializeCode);
        removeAt = new StackOperation2(1);
        top = new StackOperation2(0);
    }

    /**
     * Stores the code as given with no range check, so an unknown code is still accepted and is
     * run by the default branch of apply.
     */
    public StackOperation2(int opCode) {
        this.opCode = opCode;
    }

    @Override
    public final Object apply(Object input)
    {
        // Argument handed to AssetCodec in the serializeStream branch; it is derived the same way
        // on each call.
        int codecArg = IntMixer.mix(1278170217, 57720280, 1421285553, 105108813) ^ 0x12cced9;
        // The input must be an EventQueueReader; any other type fails this cast with
        // ClassCastException before the switch is reached.
        EventQueueReader eventQueueReader = (EventQueueReader) input;
        switch (this.opCode) {
            case 0: // top
                // Returns pollNext's value directly, unlike every other branch, which wraps its
                // outcome in an Optional or returns null.
                return ((EventQueueReader) input).pollNext();
            case 1: // removeAt
                try {
                    ValueStack valueStack5 = eventQueueReader.cursor;
                    // The index is popped first, then the list below it, so the stack must hold
                    // the list with the index on top.
                    StackValue usv2 = valueStack5.take();
                    long c = usv2.asLong();
                    StackValue stackValue5 = valueStack5.take();
                    ArrayList arrayList2 = stackValue5.asList();
                    // Negative indexes count from the end: with 5 elements, -1 becomes 4, while -6
                    // becomes -1, which the range check then rejects.
                    if (c < 0) {
                        c += (long) arrayList2.size();
                    }

                    if (c >= 0 && c < arrayList2.size()) {
                        // The list is changed in place and the same StackValue is pushed back, so
                        // the stack ends with the shortened list on top.
                        arrayList2.remove((int) c);
                        valueStack5.put(stackValue5);
                        return Optional.empty();
                    } else {
                        // Thrown locally so the catch below maps it to LIST_INDEX_OUT_OF_RANGE.
                        throw new ListIndexException(0);
                    }
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (ListIndexException listIndexEx) {
                    return Optional.of(ErrorCode.LIST_INDEX_OUT_OF_RANGE);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (PushException pushEx) {
                    // A failed push is logged and the branch returns null rather than an error
                    // code.
                    Logger2.warn(LogTag.of(""), pushEx);
                    return null;
                }
            case 2: // serialize
                try {
                    ValueStack valueStack2 = eventQueueReader.cursor;
                    // The value to serialize is on top and the byte prefix is below it; a prefix
                    // that is not bytes raises TypeMismatchException in the outer try and gives
                    // TYPE_MISMATCH.
                    StackValue stackValue2 = valueStack2.take();
                    ByteChunk bc1 = valueStack2.take().asBytes();
                    // Both operands are already popped at this point, so a failure while writing
                    // returns with them consumed and nothing pushed.
                    ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
                    try {
                        // A value that writeTo cannot serialize yields SERIALIZATION_FAILED,
                        // distinct from the outer TYPE_MISMATCH for a bad prefix.
                        stackValue2.writeTo(bos1);
                    } catch (TypeMismatchException typeEx) {
                        return Optional.of(ErrorCode.SERIALIZATION_FAILED);
                    } catch (IOException ex) {
                        Logger2.warn(LogTag.of(""), ex);
                        return null;
                    }
                    // prepend the popped bytes to the serialized value
                    byte[] written = bos1.toByteArray();
                    byte[] prefix = bc1.bytes;
                    // A 3-byte prefix and 2 written bytes give a 5-byte array with the prefix at
                    // 0..2 and the written bytes at 3..4.
                    byte[] joined = new byte[prefix.length + written.length];
                    System.arraycopy(prefix, 0, joined, 0, prefix.length);
                    System.arraycopy(written, 0, joined, prefix.length, written.length);
                    ByteChunk bc3 = new ByteChunk(joined);
                    try {
                        valueStack2.put(StackValue.ofBytes(bc3));
                        return Optional.empty();
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 3: // serializeStream
                try {
                    ValueStack valueStack4 = eventQueueReader.cursor;
                    // Same layout as serialize: the number on top, the byte prefix below it; both
                    // are consumed even if encoding fails.
                    StackValue stackValue4 = valueStack4.take();
                    ByteChunk bc7 = valueStack4.take().asBytes();
                    ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
                    try {
                        // The top value must be a long, and asLong failing here gives
                        // SERIALIZATION_FAILED; the number is written through an AssetCodec
                        // wrapping the buffer with codecArg.
                        NumberWriter.write(stackValue4.asLong(), new AssetCodec(bos2, codecArg), false);
                    } catch (TypeMismatchException typeEx) {
                        return Optional.of(ErrorCode.SERIALIZATION_FAILED);
                    } catch (IOException ex) {
                        Logger2.warn(LogTag.of(""), ex);
                        return null;
                    }
                    // prepend the popped bytes to the encoded number
                    byte[] written = bos2.toByteArray();
                    byte[] prefix = bc7.bytes;
                    byte[] joined = new byte[prefix.length + written.length];
                    System.arraycopy(prefix, 0, joined, 0, prefix.length);
                    System.arraycopy(written, 0, joined, prefix.length, written.length);
                    ByteChunk bc9 = new ByteChunk(joined);
                    try {
                        valueStack4.put(StackValue.ofBytes(bc9));
                        return Optional.empty();
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 4: // setAt
                try {
                    ValueStack valueStack = eventQueueReader.cursor;
                    InstructionCursor instructions = eventQueueReader.listener;
                    // The slot offset is an operand read from the instruction stream, not from the
                    // value stack; read errors of either caught kind map to TYPE_MISMATCH.
                    long l = instructions.readOperand();
                    SegmentStack segments = eventQueueReader.pendingOps;
                    // The offset is relative to the base of the current segment: operand 2 with
                    // base 10 gives 12, which is negated to -12 before computeIndex.
                    long l2 = l + segments.peekSegment().base;
                    StackValue stackValue = valueStack.take();
                    long l3 = -l2;
                    try {
                        // Storage is written directly, replacing the slot without changing the
                        // stack size, and the popped value ends up stored there.
                        ArrayList arrayList = (ArrayList) valueStack.storage;
                        int idx = valueStack.computeIndex(l3);
                        arrayList.set(idx, stackValue);
                        return Optional.empty();
                    } catch (StackAccessException stackEx) {
                        return Optional.of(ErrorCode.INVALID_STACK_INDEX);
                    }
                } catch (FrameException frameEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (CryptoException | LoadException readEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 5: // shiftLeft
                try {
                    ValueStack valueStack6 = eventQueueReader.cursor;
                    StackValue usv3 = valueStack6.take();
                    long caa = usv3.asLong();
                    StackValue usv4 = valueStack6.take();
                    long cbb = usv4.asLong();
                    // The count is the top value and the shifted value is below it; the count is
                    // cast to int and Java uses only its low 6 bits, so 1 shifted by 65 gives 2.
                    long temp1 = cbb << (int) caa;
                    StackValue stackValue6 = StackValue.ofLong(temp1);
                    valueStack6.put(stackValue6);
                    return Optional.empty();
                } catch (PushException pushEx) {
                    Logger2.warn(LogTag.of(""), pushEx);
                    return null;
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                }
            case 6: // shiftRightUnsigned
                try {
                    ValueStack valueStack7 = eventQueueReader.cursor;
                    StackValue usv5 = valueStack7.take();
                    long long5 = usv5.asLong();
                    StackValue usv6 = valueStack7.take();
                    long long6 = usv6.asLong();
                    // Zero-filling shift with the same operand order: -8 shifted right by 60 gives
                    // 15.
                    long temp2 = long6 >>> (int) long5;
                    StackValue stackValue7 = StackValue.ofLong(temp2);
                    valueStack7.put(stackValue7);
                    return Optional.empty();
                } catch (PushException pushEx) {
                    Logger2.warn(LogTag.of(""), pushEx);
                    return null;
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                }
            case 7: // subtractDouble
                try {
                    ValueStack valueStack8 = eventQueueReader.cursor;
                    StackValue usv7 = valueStack8.take();
                    double double1 = usv7.asDouble();
                    StackValue usv8 = valueStack8.take();
                    double double2 = usv8.asDouble();
                    // The top value is the subtrahend: a stack holding 5.5 with 2.0 on top pushes
                    // 3.5.
                    double temp3 = double2 - double1;
                    StackValue stackValue8 = StackValue.ofDouble(temp3);
                    valueStack8.put(stackValue8);
                    return Optional.empty();
                } catch (PushException pushEx) {
                    Logger2.warn(LogTag.of(""), pushEx);
                    return null;
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                }
            case 8: // subtractLong
                try {
                    ValueStack valueStack9 = eventQueueReader.cursor;
                    StackValue usv9 = valueStack9.take();
                    long long9 = usv9.asLong();
                    StackValue usv10 = valueStack9.take();
                    long long10 = usv10.asLong();
                    // Same order as subtractDouble, so 10 with 3 on top pushes 7; overflow wraps,
                    // so Long.MIN_VALUE minus 1 gives Long.MAX_VALUE.
                    long temp4 = long10 - long9;
                    StackValue stackValue9 = StackValue.ofLong(temp4);
                    valueStack9.put(stackValue9);
                    return Optional.empty();
                } catch (PushException pushEx) {
                    Logger2.warn(LogTag.of(""), pushEx);
                    return null;
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                }
            case 9: // swap
                try {
                    ValueStack valueStack3 = eventQueueReader.cursor;
                    StackValue usv11 = valueStack3.take();
                    // The top value is the slot index, and the value below it is what gets stored
                    // in that slot.
                    long long11 = usv11.asLong();
                    StackValue stackValue10 = valueStack3.take();
                    try {
                        ValueStack valueStack32 = eventQueueReader.cursor;
                        long long12 = long11;
                        ArrayList arrayList3 = (ArrayList) valueStack32.storage;
                        // Unlike the offset-based branches, the popped index goes to computeIndex
                        // as is, with no segment base and no negation.
                        int n12 = valueStack32.computeIndex(long12);
                        // The old slot value is read before the slot is overwritten so it can be
                        // pushed afterwards; swapping these steps would push the newly stored
                        // value instead.
                        StackValue stackValue11 = (StackValue) arrayList3.get(n12);
                        ArrayList arrayList4 = (ArrayList) valueStack32.storage;
                        long long13 = long11;
                        int n13 = valueStack32.computeIndex(long13);
                        arrayList4.set(n13, stackValue10);
                        // Pushing the old value completes the exchange: the stored value and the
                        // slot's previous value trade places, with the previous value now on top.
                        valueStack32.put(stackValue11);
                        return Optional.empty();
                    } catch (StackAccessException stackEx) {
                        return Optional.of(ErrorCode.INVALID_STACK_INDEX);
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 10: // swapAtOffset
                try {
                    ValueStack valueStack = eventQueueReader.cursor;
                    StackValue usv = valueStack.take();
                    long l4 = usv.asLong();
                    SegmentStack segments = eventQueueReader.pendingOps;
                    // Like setAt but the offset comes from the stack: offset 1 with base 4 gives
                    // 5, so the slot is computeIndex(-5).
                    long l5 = l4 + segments.peekSegment().base;
                    // The value to store sits below the offset on the stack.
                    StackValue stackValue = valueStack.take();
                    try {
                        long l6 = l5;
                        ArrayList arrayList = (ArrayList) valueStack.storage;
                        long l7 = -l6;
                        int n7 = valueStack.computeIndex(l7);
                        StackValue stackValue2 = (StackValue) arrayList.get(n7);
                        ArrayList arrayList2 = (ArrayList) valueStack.storage;
                        long long6 = -l6;
                        int n6 = valueStack.computeIndex(long6);
                        arrayList2.set(n6, stackValue);
                        // Same read, write, push order as swap, but at a segment-relative slot.
                        valueStack.put(stackValue2);
                        return Optional.empty();
                    } catch (StackAccessException stackEx) {
                        return Optional.of(ErrorCode.INVALID_STACK_INDEX);
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (FrameException frameEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 11: // swapAtOffset2
                try {
                    ValueStack valueStack10 = eventQueueReader.cursor;
                    InstructionCursor instructions = eventQueueReader.listener;
                    // Same exchange as swapAtOffset, but the offset is an instruction operand, so
                    // only the value to store is popped from the stack.
                    long l8 = instructions.readOperand();
                    SegmentStack segments = eventQueueReader.pendingOps;
                    long l9 = l8 + segments.peekSegment().base;
                    StackValue stackValue2 = valueStack10.take();
                    long l10 = -l9;
                    try {
                        ArrayList arrayList5 = (ArrayList) valueStack10.storage;
                        int n14 = valueStack10.computeIndex(l10);
                        StackValue stackValue3 = (StackValue) arrayList5.get(n14);
                        ArrayList arrayList6 = (ArrayList) valueStack10.storage;
                        long long14 = -l9;
                        int n15 = valueStack10.computeIndex(long14);
                        arrayList6.set(n15, stackValue2);
                        valueStack10.put(stackValue3);
                        return Optional.empty();
                    } catch (StackAccessException stackEx) {
                        return Optional.of(ErrorCode.INVALID_STACK_INDEX);
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (FrameException frameEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (CryptoException | LoadException readEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 12: // pop
                try {
                    ValueStack valueStack12 = eventQueueReader.cursor;
                    StackValue usv15 = valueStack12.take();
                    // The popped number picks the element to move to the top; 0 simply takes the
                    // top value and pushes it back.
                    long long15 = usv15.asLong();
                    try {
                        StackValue stackValue4;
                        if (long15 == 0) {
                            stackValue4 = valueStack12.take();
                        } else {
                            // The index is resolved before size is changed, so it refers to the
                            // stack as it was after the index value was popped.
                            int index = valueStack12.computeIndex(long15);
                            // Storage is edited directly here, so size is lowered by hand to match
                            // the removed element before put adds it back on top.
                            valueStack12.size--;
                            stackValue4 = (StackValue) ((ArrayList) valueStack12.storage).remove(index);
                        }
                        valueStack12.put(stackValue4);
                        return Optional.empty();
                    } catch (StackAccessException stackEx) {
                        // Index errors in this inner try report INVALID_POP_INDEX, while a missing
                        // index value reports STACK_UNDERFLOW from the outer try.
                        return Optional.of(ErrorCode.INVALID_POP_INDEX);
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            case 13: // relocate
                try {
                    ValueStack valueStack11 = eventQueueReader.cursor;
                    InstructionCursor instructions = eventQueueReader.listener;
                    // The jump target is on top, and the value below it is stored in the new
                    // segment.
                    StackValue usv13 = valueStack11.take();
                    long long16 = usv13.asLong();
                    StackValue usv14 = valueStack11.take();
                    long long17 = usv14.asLong();
                    SegmentStack segments = eventQueueReader.pendingOps;
                    // The segment is pushed before the jump so it records the position held before
                    // jumping, with the current base carried over unchanged.
                    segments.pushSegment(instructions.position(), long17, segments.peekSegment().base);
                    instructions.jumpTo(long16);
                    return Optional.empty();
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (FrameException frameEx) {
                    return Optional.of(ErrorCode.FRAME_ERROR);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (OperationException e2) {
                    return Optional.of(ErrorCode.OPERATION_FAILED);
                } catch (JumpException | CryptoException e) {
                    return Optional.of(ErrorCode.INVALID_JUMP);
                }
            case 14: // invert
                try {
                    ValueStack valueStack13 = eventQueueReader.cursor;
                    StackValue stackValue5 = valueStack13.take();
                    try {
                        // The value is rebuilt from its raw form into a new StackValue and pushed
                        // in place of the old one; a raw value that fromRaw cannot convert gives
                        // CONVERSION_FAILED.
                        StackValue stackValue0 = StackValue.fromRaw(stackValue5.rawValue());
                        eventQueueReader.cursor.put(stackValue0);
                        return Optional.empty();
                    } catch (TypeMismatchException typeEx) {
                        return Optional.of(ErrorCode.CONVERSION_FAILED);
                    } catch (PushException pushEx) {
                        Logger2.warn(LogTag.of(""), pushEx);
                        return null;
                    }
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                }
            default: // replayAll
                try {
                    ValueStack valueStack14 = eventQueueReader.cursor;
                    StackValue stackValue5 = valueStack14.take();
                    // Elements are pushed in list order, so for a list a, b, c the value c ends on
                    // top; an empty list pushes nothing and still succeeds.
                    ArrayList chunkList1 = stackValue5.asList();
                    for (Object listCode1 : chunkList1) {
                        StackValue stackValue6 = (StackValue) listCode1;
                        valueStack14.put(stackValue6);
                    }
                    return Optional.empty();
                } catch (TypeMismatchException typeEx) {
                    return Optional.of(ErrorCode.TYPE_MISMATCH);
                } catch (StackAccessException stackEx) {
                    return Optional.of(ErrorCode.STACK_UNDERFLOW);
                } catch (PushException pushEx) {
                    // Unlike the other branches, a failed push here reports PUSH_FAILED rather
                    // than logging and returning null.
                    return Optional.of(ErrorCode.PUSH_FAILED);
                }
        }
    }
}
