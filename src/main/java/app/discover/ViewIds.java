package app.discover;

import com.chat.smth.peryu.R;

/**
 * View ids of the picture rows and the publish screen.
 * Each equals the R field of the resource it names.
 */
public final class ViewIds {
    public static final int addTextId = R.id.addTextId;
    public static final int badgeId = R.id.badgeId;
    public static final int photoId = R.id.photoId;
    public static final int pryu_id_content = R.id.pryu_id_content;
    public static final int pryu_id_rview = R.id.pryu_id_rview;
    public static final int pryu_id_txtv5 = R.id.pryu_id_txtv5;
    public static final int title_bar = R.id.title_bar;
}
