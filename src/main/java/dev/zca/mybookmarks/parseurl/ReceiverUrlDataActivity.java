/*
 * Receives a URL, from a "url" extra or from shared text, downloads the page on a background
 * AsyncTask with Jsoup, and fills an edit form with the page title, the URL and a preview of the
 * first image. A spinner fed by the ViewModel's folder list picks the folder, and Save stores the
 * result as a WebSites row through the ViewModel. webSites is the state shared by the task result,
 * the spinner listener and save(): it stays null until the task finishes, so saving before then,
 * or without a network, only closes the screen.
 */
package dev.zca.mybookmarks.parseurl;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import dev.zca.mybookmarks.R;
import dev.zca.mybookmarks.db.WebSites;
import dev.zca.mybookmarks.db.WebSitesViewModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ReceiverUrlDataActivity extends AppCompatActivity {

    @BindView(R.id.etTitle)
    EditText edTitle;
    @BindView(R.id.etUrl)
    EditText etUrl;
    @BindView(R.id.ivPreview)
    ImageView ivPreview;
    @BindView(R.id.spinnerFolders)
    Spinner spinnerFolders;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnSave)
    Button btnSave;

    private WebSitesViewModel mWebSitesViewModel;
    private WebSites webSites;
    private WebSitesViewModel mModelFolder;
    private SimpleSpinnerAdapterFolders mSpinnerAdapter;
    /**
     * Marker stored as img_src when the page has no img element; onPostExecute compares against it
     * to skip Picasso.
     */
    private static final String DEFAULT_SRC = "DSRC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables be loaded from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.parse_url_dialog_layout);

        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Get a new or existing ViewModel from the ViewModelProvider.
        mWebSitesViewModel = ViewModelProviders.of(this).get(WebSitesViewModel.class);
        // Both requests use the same provider and class, so both fields hold the same ViewModel
        // instance.
        mModelFolder = ViewModelProviders.of(this).get(WebSitesViewModel.class);

        String url;
        // The "url" extra takes precedence; otherwise the text of a share intent is used as the
        // URL.
        if (getIntent().getStringExtra("url") != null) url = getIntent().getStringExtra("url");
        else url = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        // With no URL nothing is fetched, webSites stays null, and Save just closes the activity.
        if (url != null) {
            if (isNetworkConnected(this)) {
                // The page is fetched off the main thread; onPostExecute fills webSites and the views.
                new ParseUrlAsyncTask(this).execute(url);
            } else {
                Toast.makeText(this, "Network not connected!", Toast.LENGTH_LONG).show();
            }
        }


        // Setup spinner
        mSpinnerAdapter = new SimpleSpinnerAdapterFolders(this, mModelFolder, mWebSitesViewModel, R.layout.simple_spinner_folders);
        // The observer replaces the adapter's list each time the folder data changes; until the
        // first delivery the spinner has no items.
        mModelFolder.getFolders().observe(this, folders -> {
            mSpinnerAdapter.setmFolders(folders);
        });

        spinnerFolders.setAdapter(mSpinnerAdapter);
        spinnerFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (webSites != null) {
                    // The id is looked up in the adapter's list by the selected position and
                    // stored only once webSites exists; onPostExecute applies a selection made
                    // earlier.
                    webSites.setFolders_id(mSpinnerAdapter.getmFolders().get(i).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @OnClick(R.id.btnSave)
    public void save() {
        if (webSites != null) {
            // Both fields must be non-empty; the user's edits replace the fetched title and URL.
            if (!Objects.equals(edTitle.getText().toString(), "") &&
                    !Objects.equals(etUrl.getText().toString(), "")) {
                webSites.setWebsite_head(edTitle.getText().toString());
                webSites.setWebsite_url(etUrl.getText().toString());
                mWebSitesViewModel.insert(webSites);
                Toast.makeText(this, R.string.bookmarks_added, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.no_name_folder, Toast.LENGTH_SHORT).show();
            }
        }
        // The activity finishes in every case, so input rejected above discards the bookmark
        // rather than letting the user correct it.
        finish();
    }

    @OnClick(R.id.btnCancel)
    public void cancel() {
        finish();
    }

    /**
     * Static with a WeakReference so the running task does not keep the activity reachable.
     */
    private static class ParseUrlAsyncTask extends AsyncTask<String, Void, WebSites> {

        ParseUrlAsyncTask(ReceiverUrlDataActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        private final WeakReference<ReceiverUrlDataActivity> activityWeakReference;

        @Override
        protected WebSites doInBackground(String... strings) {
            // new_bookmark is the fallback title kept when the page cannot be fetched.
            String website_title = activityWeakReference.get().getResources().getString(R.string.new_bookmark);
            String website_img_src = null;

            Document doc = null;
            try {
                // Use Jsoup to read in the HTML
                doc = Jsoup.connect(strings[0]).get();
                // first() returns null when the page has no img, and absUrl on that null throws
                // the NullPointerException handled below.
                Element imgs = doc.select("img").first();
                // absUrl -> full image path
                website_img_src = imgs.absUrl("src");

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ignored) {
                // Jsoup.connect throws IllegalArgumentException for a URL it cannot parse; doc and
                // img_src then stay null.
                Log.d("mLog", "Oops!");
            } catch (NullPointerException ignore) {
                // The page has no image
                website_img_src = DEFAULT_SRC;
            }

            // A page that loaded without an img still has doc set, so its real title is used.
            if (doc != null) {
                website_title = doc.title();
            }

            // The URL as received is stored as the site URL.
            return new WebSites(website_title, strings[0], website_img_src);
        }

        @Override
        protected void onPostExecute(WebSites webSites) {
            ReceiverUrlDataActivity activity = activityWeakReference.get();
            // Skips the update when the activity is gone or closing, since its views are no longer
            // shown.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Define data on views
            activity.webSites = webSites;
            activity.edTitle.setText(webSites.getWebsite_head());
            activity.etUrl.setText(webSites.getWebsite_url());
            // A folder picked while the page loaded applies too.
            int position = activity.spinnerFolders.getSelectedItemPosition();
            // getSelectedItemPosition() returns -1 when nothing is selected, e.g. before folders
            // arrive, and the folder id is then left unset.
            if (position >= 0) webSites.setFolders_id(activity.mSpinnerAdapter.getmFolders().get(position).getId());

            // Picasso used to download and cache bitmap
            // DEFAULT_SRC marks a page without an img element. Picasso rejects an empty path with
            // IllegalArgumentException, so the catch falls back to the launcher icon.
            if (!Objects.equals(webSites.getImg_src(), DEFAULT_SRC)) {
                try {
                    Picasso.with(activity)
                            .load(webSites.getImg_src())
                            .error(R.mipmap.ic_lau)
                            .placeholder(R.mipmap.ic_lau)
                            .into(activity.ivPreview);
                } catch (IllegalArgumentException ignore) {
                    activity.ivPreview.setImageResource(R.mipmap.ic_lau);
                }
            } else {
                activity.ivPreview.setImageResource(R.mipmap.ic_lau);
            }
        }
    }

    /**
     * getActiveNetworkInfo() returns null when no network is active, which counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
