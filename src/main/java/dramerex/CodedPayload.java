package dramerex;

// Pairs an integer code with a byte payload.
public final class CodedPayload {
  public final int code;
  public final byte[] payload;

  public CodedPayload(int code, byte[] payload) {
    this.code = code;
    this.payload = payload;
  }
}
