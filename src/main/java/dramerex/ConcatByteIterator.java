/*
 * Walks the bytes of a ConcatByteString one piece at a time. A PieceIterator yields the pieces and
 * a ByteArrayIterator walks the current piece. hasNext only reports whether a current piece is
 * set.
 */
package dramerex;

import app.core.LockFreeLinkedNode;
import app.core.Logger2;

public final class ConcatByteIterator extends LockFreeLinkedNode {

    public final PieceIterator remainingPieces;
    public ByteArrayIterator currentPiece;

    public ConcatByteIterator(ConcatByteString concatByteString) {
        super(1);
        this.remainingPieces = new PieceIterator(concatByteString);
        ByteArrayIterator nextPiece = null;
        if (this.remainingPieces.hasNext()) {
            nextPiece = new ByteArrayIterator(this.remainingPieces.next());
        }
        this.currentPiece = nextPiece;
    }

    @Override
    public final boolean hasNext() {
        return this.currentPiece != null;
    }

    @Override
    public final byte nextByte() {
        ByteArrayIterator byteArrayIterator = this.currentPiece;
        if (byteArrayIterator != null) {
            // Once a byte is taken, the next piece is loaded as soon as the current one is
            // drained, so hasNext turns false right after the last byte.
            byte b = byteArrayIterator.nextByte();
            if (!this.currentPiece.hasNext()) {
                ByteArrayIterator nextPiece = null;
                if (this.remainingPieces.hasNext()) {
                    nextPiece = new ByteArrayIterator(this.remainingPieces.next());
                }
                this.currentPiece = nextPiece;
            }
            return b;
        }
        // Past the end, the condition goes to Logger2.reportNoSuchElement; 0 is returned only if
        // that call returns.
        Logger2.reportNoSuchElement();
        return (byte) 0;
    }
}
