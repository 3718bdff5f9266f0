/*
 * Shows one image and offers four actions on it: view it in another app, save it, share it, or
 * open its folder. The bitmap comes from one of two sources. If the "CODE" argument is empty, it
 * is taken directly as a Parcelable under "OBJECT". Otherwise it is decoded from the local path of
 * the file record that "CODE" names. initializeUIValues picks the source, fills imageBitmap and
 * wires the clicks, and onViewClick then acts on that shared bitmap. Whether fileInfoCO is set
 * decides how saving behaves and whether the folder button is shown at all.
 */
package in.co.minedor.pa24.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FileInfoCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.FileUtils;
import in.co.minedor.pa24.common.Utilities;

import java.io.File;

public class ViewImage extends AbstractFragment {
    private String TAG = ViewImage.class.getSimpleName();
    private Bitmap imageBitmap;
    private ImageView imageIV;

    /**
     * Stays null when the bitmap arrived through "OBJECT"; the save branch tests for this, and the
     * folder button is hidden so its handler is never reached in that case.
     */
    private FileInfoCO fileInfoCO;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_image;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        //Receive Parameters
        String fileInfoCode = getArguments().getString("CODE");
        // With no file code there is no local path to browse, so the folder button is removed from
        // the layout.
        if ( AppValidate.isEmpty(fileInfoCode) ) {
            imageBitmap = (Bitmap) getArguments().getParcelable("OBJECT");
            view.findViewById(R.id.iv_ib_image_directory).setVisibility(View.GONE);
        } else {
            fileInfoCO = FileInfoCO.getFileInfoCO(fileInfoCode);
            // The image is decoded from disk, and the same path is shown as a label so the user
            // can see where the file lives.
            imageBitmap = BitmapFactory.decodeFile(fileInfoCO.localPath);
            ((TextView)view.findViewById(R.id.iv_tv_image_local_path)).setText(fileInfoCO.localPath);
        }

        imageIV = (ImageView)view.findViewById(R.id.iv_iv_image);
        //Events
        view.findViewById(R.id.iv_iv_image).setOnClickListener(this);
        view.findViewById(R.id.iv_ib_save).setOnClickListener(this);
        view.findViewById(R.id.iv_ib_share).setOnClickListener(this);
        view.findViewById(R.id.iv_ib_image_directory).setOnClickListener(this);
        //UI
        imageIV.setImageBitmap(imageBitmap);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_iv_image:
                // Tapping the image writes a fresh copy under a new name into the public "Images"
                // directory, then hands that copy to a viewer app; an empty path means no
                // directory was available, and the tap does nothing.
                String filePath = AppUtilities.getPublicStorageDirectory(true,"Images", Utilities.getTempImageName());
                if ( AppValidate.isNotEmpty(filePath) ) {
                    AppUtilities.writeImageToPath(filePath,imageBitmap);
                    //opening saved file
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    // The MIME type is looked up from the extension of the generated name, so the
                    // system offers apps that handle that image type.
                    String mimeType = myMime.getMimeTypeFromExtension(FileUtils.getExtension(filePath));
                    newIntent.setDataAndType(Uri.fromFile(new File(filePath)),mimeType);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app handles ACTION_VIEW for this type, the exception is
                    // swallowed and the tap has no visible effect.
                    try {
                        getActivity().startActivity(newIntent);
                    } catch (ActivityNotFoundException e) {
                        // no app available to view the image
                    }
                }
                break;
            case R.id.iv_ib_save:
                // Only a bitmap without a file record is written out; a file-backed image is
                // already on disk, so only its existing path is reported.
                if ( fileInfoCO == null ) {
                    String filePath2 = AppUtilities.getPublicStorageDirectory(true,"Images", Utilities.getTempImageName());
                    if ( AppValidate.isNotEmpty(filePath2) ) {
                        // The success message appears only when writeImageToPath returns non-null.
                        if (AppUtilities.writeImageToPath(filePath2, imageBitmap) != null) {
                            showUserMessage("Image saved in : " + filePath2);
                        }
                    }
                } else {
                    showUserMessage("Image saved in : " + fileInfoCO.localPath);
                }
                break;
            case R.id.iv_ib_share:
                // Sharing writes the bitmap to a temporary file, and the returned string is parsed
                // as the Uri given to shareImage.
                String result = AppUtilities.writeImageToTemp(Utilities.getTempImageName(),imageBitmap);
                shareImage(Uri.parse(result));
                break;
            case R.id.iv_ib_image_directory:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT );
                // The folder's absolute path, not a content Uri, is the intent data, paired with a
                // wildcard type and shown through a chooser.
                File file = new File(fileInfoCO.localPath);
                Uri uri = Uri.parse(file.getParentFile().getAbsolutePath());
                intent.setDataAndType(uri,"*/*");
                startActivity(Intent.createChooser(intent, "Open folder"));
                break;
        }
    }
}
