package in.co.minedor.pa24.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.constants.IConstants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment without a view that lets the user pick an image from the gallery or take one with the
 * camera, and hands it to the listener as a Bitmap. Arguments: CLICKED_FOR, and optionally
 * IMAGE_WIDTH and IMAGE_HEIGHT, the size the image is scaled to. Without them the image is
 * decoded at most MAX_IMAGE_SIDE pixels on its longer side. It removes itself when done.
 */
public class FetchImage extends Fragment {

    private static final int SELECT_IMAGE_REQUEST_CODE = 1;
    private static final int MAX_IMAGE_SIDE = 1024;

    private ImageSelectionListener listener;

    public interface ImageSelectionListener {
        void onImageSelected(Bitmap image);
    }

    public FetchImage() {
    }

    public void setListener(ImageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The camera needs the runtime permission the manifest declares.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startImageChooser(true);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, IConstants.CAMERA_PERMISSION_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == IConstants.CAMERA_PERMISSION_CODE) {
            startImageChooser(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void startImageChooser(boolean withCamera) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Image");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (withCamera && cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        startActivityForResult(chooserIntent, SELECT_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
                int width = getArguments() == null ? 0 : getArguments().getInt("IMAGE_WIDTH", 0);
                int height = getArguments() == null ? 0 : getArguments().getInt("IMAGE_HEIGHT", 0);
                Bitmap image;
                if (data.getData() != null) {
                    // Picked from the gallery.
                    image = decodeImage(data.getData(), width, height);
                } else {
                    // The camera returns its picture in the "data" extra.
                    image = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                }
                if (image != null && width > 0 && height > 0) {
                    image = Bitmap.createScaledBitmap(image, width, height, true);
                }
                if (image != null && listener != null) {
                    listener.onImageSelected(image);
                }
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "FetchImage onActivityResult", null, AppUtilities.dumpIntent(data));
        } finally {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Decodes the image sampled down by a power of two, no smaller than the requested size (or
     * MAX_IMAGE_SIDE when none is given).
     */
    private Bitmap decodeImage(Uri uri, int width, int height) throws IOException {
        int targetWidth = width > 0 ? width : MAX_IMAGE_SIDE;
        int targetHeight = height > 0 ? height : MAX_IMAGE_SIDE;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            if (inputStream != null) inputStream.close();
        }

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= targetWidth && options.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        inputStream = getActivity().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            if (inputStream != null) inputStream.close();
        }
    }
}
