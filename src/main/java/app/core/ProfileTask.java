package app.core;
public class ProfileTask { public ProfileEntry profile; public android.content.Context getContext(){return null;} public void apply(){} }
