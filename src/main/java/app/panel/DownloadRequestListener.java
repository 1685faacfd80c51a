package app.panel;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.update.InstallRecord;

/** Starts the download of the release that the "update.download" result names in its extras. */
public final class DownloadRequestListener implements FragmentResultListener {
    public final StatusViewModel viewModel;

    public DownloadRequestListener(StatusViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        InstallRecord release = new InstallRecord(result.getString("versionName"),
                result.getString("apkUrl"), result.getString("apkName"));
        // The row shows the download without a percent until the first sample arrives.
        this.viewModel.submit(new DownloadProgress(null, 0L), new CheckUpdateTask(this.viewModel, release));
    }
}
