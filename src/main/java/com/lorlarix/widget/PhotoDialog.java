/*
 * Shows one image full screen in a dialog: the path given to the constructor is loaded into the
 * layout's image view with Glide once the dialog is created, and tapping the image or outside it
 * closes the dialog.
 */
package com.lorlarix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;

public class PhotoDialog extends Dialog {

    private final Context context;
    private final String path;

    public PhotoDialog(@NonNull Context context, String path) {
        super(context, R.style.PhotoDialog);
        this.context = context;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        setCanceledOnTouchOutside(true);//外部点击取消
        // The window is stretched to fill the screen after the content view is set, so the themed
        // dialog covers the whole display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        ImageView imageView = findViewById(R.id.photo_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoDialog.this.dismiss();
            }
        });
        // A null path leaves the image view as the layout defines it and skips the Glide request.
        if (path != null) {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
