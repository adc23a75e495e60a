/*
 * Turns a path string into a BaseFileNode; every call makes a new node.
 */
package app.core;

public class FileFactory {
    public static BaseFileNode getFile(String path) {
        return new BaseFileNode(path);
    }
}
