/*
 * Extends the Fresco drawee view with a helper that loads an image from a URL string and can ask
 * the pipeline to decode it at a smaller size. Every constructor runs init, so the controller
 * builder exists before setImageURI can be called.
 */
package com.telderex.baoguan.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BGImageView extends SimpleDraweeView {

    /**
     * Each view has one builder, reused by every setImageURI call; the request and the old
     * controller are set on it again on each call.
     */
    private PipelineDraweeControllerBuilder controllerBuilder;

    public BGImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public BGImageView(Context context){
        super(context);
        init();
    }

    public BGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BGImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        controllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    public void setImageURI(String url, int width, int height) {
        Uri uri = Uri.parse(url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing applies only when both sizes are positive; with a width or height of 0, the
        // image is decoded without resize options.
        if(width>0 && height>0){
            ResizeOptions resizeOptions = new ResizeOptions(width, height);
            builder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = builder.build();
        // Passing in the current controller lets Fresco reuse it where it can, instead of making a
        // new one.
        DraweeController controller = controllerBuilder.setImageRequest(request).setOldController(getController()).build();
        setController(controller);
    }
}
