/*
 * Value object pairing the Android Firebase client type with an Android client info, giving
 * equality, hashing and a text form built from those two parts.
 */
package app.core;

public final class FirebaseClientInfo extends ClientInfo {
  public final AndroidClientInfo androidClientInfo;
  
  public FirebaseClientInfo(AndroidClientInfo androidClientInfo) {
    this.androidClientInfo = androidClientInfo;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      if (o instanceof ClientInfo) {
        ClientType clientType = ClientType.ANDROID_FIREBASE;
        if (clientType.equals(clientType)) {
          AndroidClientInfo androidClientInfo = ((FirebaseClientInfo) ((ClientInfo) o)).androidClientInfo;
          if( this.androidClientInfo.equals(androidClientInfo)) {
            return true;
          }
        }
      }
      return false;
    }
  }
  
  @Override
  public final int hashCode() {
    // Mixes a fixed type hash with the info's hash by xor and multiply by 1000003, so equal infos
    // always give equal hashes.
    return ((ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003) ^ androidClientInfo.hashCode();
  }
  
  @Override
  public final String toString() {
    return "ClientInfo{clientType=" + ClientType.ANDROID_FIREBASE + ", androidClientInfo=" + androidClientInfo + "}";
  }
}
