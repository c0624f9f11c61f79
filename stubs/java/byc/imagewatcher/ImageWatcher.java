// Stand-in for the ImageWatcher library (byc.imagewatcher), which no registry serves: a view that
// shows one image of a list through the given Loader, the error image when loading fails, and
// reports STATE_EXIT_HIDING to its listener when tapped to leave the preview.
package byc.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_EXIT_HIDING = 4;

    private final ImageView imageView;
    private int errorImageRes;
    private Loader loader;
    private OnStateChangedListener onStateChangedListener;
    private Uri shownUri;
    private int shownPosition;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    public void setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    /** Shows the image at position in urls, loaded through the loader. */
    public void show(List<Uri> urls, int position) {
        shownPosition = position;
        shownUri = urls.get(position);
        setVisibility(VISIBLE);
        final Uri uri = shownUri;
        loader.load(getContext(), uri, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (uri == shownUri) {
                    imageView.setImageDrawable(resource);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (uri == shownUri) {
                    imageView.setImageDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (uri == shownUri) {
                    imageView.setImageResource(errorImageRes);
                }
            }
        });
    }

    /**
     * Hides the view at once with no exit animation, and this stub never calls
     * onStateChangeUpdate, unlike the ImageWatcher library, which animates the preview closing and
     * reports its progress through that method.
     */
    private void exit() {
        setVisibility(GONE);
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(this, shownPosition, shownUri, STATE_EXIT_HIDING);
        }
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnStateChangedListener {
        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);

        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri,
                float animatedValue, int actionTag);
    }
}
