/*
 * Plain holder for one folder's name, path and video count.
 */
package folders;

/**
 * A folder that holds videos, as the Folder tab lists it.
 */
public class VideoFolder {
    public String name;
    /**
     * The folder's path, ending with "/".
     */
    public String path;
    public int videoCount;
}
