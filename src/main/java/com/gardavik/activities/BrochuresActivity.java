/*
 * Shows a searchable list of brochure files held in the BrochureModel singleton and opens or
 * downloads the one tapped. Typing in the search box is debounced on a Timer. A POST for the
 * current site then replaces the singleton's list, and the adapter is refreshed. fileAlreadyExists
 * is rebuilt alongside the list, index for index, from the local brochures directory. It decides
 * whether a tap opens the local copy through a FileProvider chooser or downloads it first.
 * isLoading allows one download at a time, and leaving by back resets the singleton.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.adapters.BrochuresAdapter;
import com.gardavik.constants.Directory;
import com.gardavik.listeners.OnDownloadListener;
import com.gardavik.listeners.OnParsingCompleteListener;
import com.gardavik.models.BrochureFileModel;
import com.gardavik.models.BrochureModel;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BrochuresActivity extends BaseActivity implements View.OnClickListener {

  public static final String TAG = BrochuresActivity.class.getName();

  private File dirBrochures;
  private RecyclerView assetBrochureRecycler;
  private EditText etSearchFile;
  private ImageView ivSearchFile;

  private int siteId;

  /**
   * Parallel to fileModelList: entry i is true when item i's real file name exists in
   * dirBrochures. It must be rebuilt whenever the list is replaced so positions keep matching.
   */
  private boolean[] fileAlreadyExists;

  private List<BrochureFileModel> fileModelList;
  private BrochuresAdapter adapter;

  /**
   * True from a download's onStart until its onComplete or onFailure; meanwhile it blocks new
   * downloads and the opening of local files.
   */
  private boolean isLoading = false;

  /**
   * Holds the pending debounced search so the next keystroke can cancel it.
   */
  private Timer timer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brochures);
  }

  @Override
  public void initUi() {
    assetBrochureRecycler = findViewById(R.id.recycler_asset_brochure);
    etSearchFile = findViewById(R.id.et_asset_brochure_search);
    ivSearchFile = findViewById(R.id.iv_asset_brochure_search);
    // the base class builds the list (setUpRecycler) before setData runs
    fileModelList = BrochureModel.getInstance().getBrochureFileModelList();
  }

  @Override
  public void initialiseListener() {
    findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);

    etSearchFile.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {
      }

      @Override
      public void afterTextChanged(final Editable s) {
        // debounce: search only after typing pauses for 200 ms
        if (timer != null) timer.cancel();
        // Example: typing "pump" quickly makes four calls. Each cancels the previous timer, so
        // only one search for "pump" runs, 200 ms after the last key.
        timer = new Timer();
        timer.schedule(new TimerTask() {
          @Override
          public void run() {
            // Timer tasks run on a background thread, and findFiles touches the keyboard and
            // adapter, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                findFiles(s.toString());
              }
            });
          }
        }, 200);
      }
    });
  }

  private void findFiles(String fileName) {
    hideKeyboard();
    // Each search sends offset 1 and limit 10 for the saved site id.
    VolleyRequestManager.getInstance(this)
            .executeAssetBrochurePostRequest(this, getAssetBrochuresParams(fileName,
                    String.valueOf(siteId), 1, 10), new VolleyRequestManager.OnResponseListener() {
              @Override
              public void onSuccess(JSONObject response) {
                // The adapter and list are emptied before parsing refills the singleton's list.
                adapter.clear();
                fileModelList.clear();
                Log.i("brochure_search_respons", "" + response.toString());
                ParsingUtils.parseAssetBrochureModel(response, new OnParsingCompleteListener() {
                  @Override
                  public void onParsingCompleted(Boolean isComplete) {
                    // Re-read from the singleton after parsing; fileAlreadyExists is then rebuilt
                    // at the new size so tap positions index both alike.
                    fileModelList = BrochureModel.getInstance().getBrochureFileModelList();
                    adapter.notifyDataSetChanged();
                    fileAlreadyExists = new boolean[fileModelList.size()];
                    for (int i = 0; i < fileModelList.size(); i++) {
                      fileAlreadyExists[i] = new File(dirBrochures, fileModelList.get(i).getFileRealName()).exists();
                    }
                  }
                });
              }

              @Override
              public void onError(VolleyError error) {
                DialogUtils.showAlert(BrochuresActivity.this, "" + error.getMessage());
              }
            }, false);
  }

  /**
   * Builds the JSON body, sending the site id as a string and is_mobile as "1". A JSONException
   * from put is only printed, and the object is returned with whatever keys were added before it.
   */
  public JSONObject getAssetBrochuresParams(String fileName, String siteId, int offset, int limit) {
    JSONObject params = new JSONObject();
    try {
      params.put("offset", offset);
      params.put("limit", limit);
      params.put("search", fileName);
      params.put("site_id", siteId);
      params.put("is_mobile", "1");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return params;
  }


  @Override
  public void setData() {
    // Resolves the directory and site id first, then rebuilds the list so the existence checks in
    // setUpRecycler use the real directory.
    dirBrochures = FileUtils.getDirectory(Directory.BROCHURES);
    siteId = PreferenceUtils.getUserModel(BrochuresActivity.this).getSiteId();
    fileModelList = BrochureModel.getInstance().getBrochureFileModelList();

    ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Assets Part Brochure");

    setUpRecycler();
  }

  @Override
  public void setUpToolBar() {

  }

  @Override
  public void setUpRecycler() {
    assetBrochureRecycler.setLayoutManager(new LinearLayoutManager(this));
    // A tap reads fileModelList at tap time, so it follows the list as replaced by searches.
    adapter = new BrochuresAdapter(this, new BrochuresAdapter.OnListItemSelectionListener() {
      @Override
      public void onItemSelected(int position) {
        visitURLForFile(position, fileModelList.get(position).getFileName());
      }
    }, fileModelList);
    assetBrochureRecycler.setAdapter(adapter);

    fileAlreadyExists = new boolean[fileModelList.size()];
    for (int i = 0; i < fileModelList.size(); i++) {
      fileAlreadyExists[i] = new File(dirBrochures, fileModelList.get(i).getFileRealName()).exists();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_toolbar_back_icon) {
      onBackPressed();
    }
  }

  private void visitURLForFile(int position, String fileName) {
    // The remote path is built from getFileName, while the local copy is saved and looked up under
    // getFileRealName.
    String file = "https://downloads.example" + "/files/parts_pdf/".concat(fileName);

    Log.d("asset_parts_url", file);
    String realFileName = fileModelList.get(position).getFileRealName();

    // Rejects real file names that resolve outside the brochures directory, such as ones
    // containing ../, before any open or download.
    if (!isInsideBrochuresDirectory(new File(dirBrochures, realFileName))) {
      DialogUtils.showAlert(BrochuresActivity.this, "Invalid file name.");
      return;
    }

    // Even a file that already exists cannot be opened while a download is running.
    if (fileAlreadyExists[position]) {
      if (isLoading) {
        Toast.makeText(this, "Wait until downloading is completed.", Toast.LENGTH_SHORT).show();
      } else {
        // The content URI and FLAG_GRANT_READ_URI_PERMISSION let the chosen viewer read the
        // private file; the MIME type comes from the file name.
        Uri uri = FileProvider.getUriForFile(this, "com.watsooerp.provider", new File(dirBrochures, realFileName));
        String mime = FileUtils.getMimeType(realFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
          // A failure to show the chooser is reported in an alert rather than thrown.
          startActivity(Intent.createChooser(intent, "Select an application:"));
        } catch (Exception exception) {
          DialogUtils.showAlert(BrochuresActivity.this, "" + exception.getMessage());
        }

      }
    } else {
      if (isLoading) {
        Toast.makeText(this, "Wait until one task is completed.", Toast.LENGTH_SHORT).show();
      } else {
        // The download writes to the same path that the existence check and the FileProvider URI
        // use.
        File savePath = new File(dirBrochures, realFileName);
        HttpRequestManager.getInstance().executeDownloadRequest(TAG,
                file, savePath, new OnDownloadListener() {
                  @Override
                  public void onStart(String url) {
                    Log.d("Dwnld Start", "" + url);
                    // Download callbacks may arrive off the UI thread, so state changes and toasts
                    // are posted back to it.
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        isLoading = true;
                        Toast.makeText(BrochuresActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();
                      }
                    });
                  }

                  @Override
                  public void onProgress(long progress) {
                    Log.d("Dwnld Progress", "" + progress);
                  }

                  @Override
                  public void onComplete() {
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        isLoading = false;
                        // Marks every entry with the same real name, not just the tapped position.
                        // The loop stops at the shorter of the list and the array, since a search
                        // may have resized either meanwhile.
                        for (int i = 0; i < fileModelList.size() && i < fileAlreadyExists.length; i++) {
                          if (realFileName.equals(fileModelList.get(i).getFileRealName())) fileAlreadyExists[i] = true;
                        }
                        Uri uri = FileProvider.getUriForFile(BrochuresActivity.this, "com.watsooerp.provider", new File(dirBrochures, realFileName));
                        String mime = FileUtils.getMimeType(realFileName);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, mime);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Runnable runnable = new Runnable() {
                          @Override
                          public void run() {
                            try {
                              startActivity(Intent.createChooser(intent, "Open with:"));
                            } catch (Exception e) {
                              DialogUtils.showAlert(BrochuresActivity.this, "" + e.getLocalizedMessage());
                            }
                          }
                        };
                        isLoading = false;
                        Toast.makeText(BrochuresActivity.this, "File downloaded", Toast.LENGTH_SHORT).show();
                        // The chooser opens through the runnable handed to this dialog rather than
                        // at once.
                        DialogUtils.showDownloadedAlert(BrochuresActivity.this, "File downloaded.\nOpening the file now.",
                                runnable, null);
                      }
                    });
                  }

                  @Override
                  public void onFailure(String errorMessage) {
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        // Clearing the flag on failure lets the user retry the same file.
                        isLoading = false;
                        DialogUtils.showAlert(BrochuresActivity.this, "" + errorMessage);
                      }
                    });
                  }
                });
      }

    }
  }


  /**
   * Compares canonical paths, which resolve .. and symbolic links. With no directory set, the base
   * is the process working directory, and any IOException counts as outside.
   */
  private boolean isInsideBrochuresDirectory(File file) {
    try {
      File base = dirBrochures != null ? dirBrochures : new File("");
      String basePath = base.getCanonicalPath();
      // Example: with base /data/b, a file at /data/bx/a.pdf would match the bare prefix /data/b;
      // appending the separator makes it /data/b/ so only real children pass.
      if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
      return file.getCanonicalPath().startsWith(basePath);
    } catch (IOException e) {
      return false;
    }
  }

  @Override
  public void onBackPressed() {
    // The singleton is reset after leaving so the next visit does not start from this screen's
    // search results.
    super.onBackPressed();
    BrochureModel.getInstance().reset();
  }
}
