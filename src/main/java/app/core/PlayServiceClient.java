package app.core;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's Play service client role (kind 2).
public class PlayServiceClient extends RemoteServiceClient {
}
