/*
 * Holds one string constant naming a share file provider authority.
 */
package org.vv.menu.all;

public class Constants {
    public static final String FILE_CONTENT_FILEPROVIDER = "org.vv.menu.all.share.fileprovider";
}
