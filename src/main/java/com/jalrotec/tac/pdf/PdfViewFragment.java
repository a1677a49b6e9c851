/*
 * Downloads the PDF at the URL in its arguments on a background executor into a uniquely named
 * file. Back on the UI handler, it opens a read-only descriptor on that file, renames the file to
 * temp.pdf and builds a PdfRenderer, which the inner PageAdapter draws from. mRenderer and
 * mFileDescriptor are the shared state: the adapter reads them on every bind, and closeRenderer
 * releases them when the view goes away. The download starts from onCreateView, after onAttach has
 * set parentActivity, which it needs for the progress indicator.
 */
package com.jalrotec.tac.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotec.tac.R;
import com.jalrotec.tac.api.network.AppHttpUtils;
import com.jalrotec.tac.api.network.UrlWrapper;
import com.jalrotec.tac.app.AppHandlers;
import com.jalrotec.tac.common.fragment.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Menu type 8: downloads the PDF to files/temp.pdf (the file HomeActivity's share button sends) and
 * shows its pages one under the other.
 */
public class PdfViewFragment extends HomeFragment {
    private static final String TAG = "PdfViewFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_PDF_SHARE = "pdf_share";
    private static final String ARG_FROM_TAB = "is_from_tab_menu";

    private String mUrl;
    private boolean isPdfShare;
    private boolean isFromTabMenu;
    private RecyclerView mRecyclerView;
    /**
     * Null until a download is shown and again after closeRenderer; getItemCount then reports no
     * pages.
     */
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mFileDescriptor;

    public PdfViewFragment() {
    }

    /**
     * pdfShare is passed on as the second argument of setPdfReadyToShare; isFromTabMenu decides
     * whether that call is made at all.
     */
    public static PdfViewFragment newInstance(String url, boolean pdfShare, boolean isFromTabMenu) {
        PdfViewFragment fragment = new PdfViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_PDF_SHARE, pdfShare);
        args.putBoolean(ARG_FROM_TAB, isFromTabMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
            isPdfShare = getArguments().getBoolean(ARG_PDF_SHARE);
            isFromTabMenu = getArguments().getBoolean(ARG_FROM_TAB);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_view, container, false);
        mRecyclerView = view.findViewById(R.id.pdf_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every new view starts its own download, so a view that is recreated fetches the PDF
        // again.
        downloadPdf();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A download still running when this happens finds getView() null on return and only
        // deletes its file.
        closeRenderer();
    }

    @Override
    public void onAppStateCall() {

    }

    private void downloadPdf() {
        // A random name per download keeps two downloads in flight from writing into the same
        // file.
        final File pdfFile = new File(requireContext().getFilesDir(), "temp-" + UUID.randomUUID() + ".pdf");
        // Hidden again in onPdfDownloaded, which is posted after both success and failure.
        parentActivity.showProgress(true);
        AppHttpUtils.http().getExecutor().execute(() -> {
            boolean isDownloaded = false;
            HttpURLConnection connection = null;
            try {
                // Any failure here, including a null mUrl that new URL rejects, falls into the
                // catch below and ends as a failed download.
                connection = (HttpURLConnection) new URL(UrlWrapper.local(mUrl)).openConnection();
                // Both streams are closed before isDownloaded is set. A failure midway leaves a
                // partial file, which onPdfDownloaded deletes.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(pdfFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                isDownloaded = true;
            } catch (Exception e) {
                // An HTTP error status makes getInputStream throw, so server errors end here too.
                Log.e(TAG, "PDF download failed: " + mUrl, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Effectively final copy, so the lambda below can capture the result.
            final boolean result = isDownloaded;
            // Handed back through AppHandlers' UI handler, because onPdfDownloaded touches views.
            AppHandlers.getUiHandler().post(() -> onPdfDownloaded(pdfFile, result));
        });
    }

    private void onPdfDownloaded(File pdfFile, boolean isDownloaded) {
        // Runs before the early returns so the progress indicator never stays on. parentActivity
        // is kept after detach, so this also works when the view is gone.
        parentActivity.showProgress(false);
        if (getView() == null) {
            pdfFile.delete();
            return;
        }
        if (!isDownloaded) {
            pdfFile.delete();
            Toast.makeText(getContext(), "Unable to load the PDF.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Inside a sub-tab menu only the shown tab is resumed; the tab menu sets the share button
        // itself when a tab is selected.
        if (!isFromTabMenu || isResumed()) {
            parentActivity.setPdfReadyToShare(true, isPdfShare);
        }
        try {
            // The descriptor is opened before the rename; an open descriptor keeps referring to
            // the same file after it is renamed.
            mFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            if (!pdfFile.renameTo(new File(requireContext().getFilesDir(), "temp.pdf"))) {
                // The pages still show from the open descriptor, but temp.pdf then does not hold
                // this download.
                Log.w(TAG, "PDF can't be moved to temp.pdf");
            }
            // A file that is not a readable PDF throws here, and the catch below reports it.
            // mFileDescriptor stays set until closeRenderer.
            mRenderer = new PdfRenderer(mFileDescriptor);
            // The adapter is set only after mRenderer exists, so getItemCount sees the real page
            // count.
            mRecyclerView.setAdapter(new PageAdapter());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "PDF can't be shown", e);
            Toast.makeText(getContext(), "Unable to show the PDF.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the renderer before the descriptor it reads from, then nulls both so a repeated call
     * does nothing.
     */
    private void closeRenderer() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRenderer = null;
        mFileDescriptor = null;
    }

    /**
     * One page per row, rendered at the list's width when the row is bound.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // PdfRenderer allows only one open page at a time, so each bind opens its page and
            // closes it before returning.
            PdfRenderer.Page page = mRenderer.openPage(position);
            int width = mRecyclerView.getWidth();
            // Keeps the page's aspect ratio at list width. For a 1080-pixel list and a 612x792
            // page: 1080*792/612 = 1397 after integer division.
            int height = width * page.getHeight() / page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rendering draws only the page content, so the bitmap is filled white first;
            // otherwise areas the page leaves empty would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }
    }
}
