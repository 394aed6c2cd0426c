/*
 * Shows a three-column grid of apps listed by RemoteConfigHelper, and a tap opens the chosen app's
 * Play Store page by its bundle id and logs an analytics event. createAdapter builds its adapter
 * from the list as it stands at that moment. refreshAdapter rebuilds the adapter each time the
 * fragment is reported visible, and also when a config fetch succeeds while the grid shown has no
 * items. refreshAdapter does nothing until onViewCreated has found the RecyclerView, and the
 * fragment registers as config listener only after its first adapter is in place.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.adapters.StoryGridAdapter;
import in.ralmerio.mohit.hindistories.listeners.FirebaseConfigListener;
import in.ralmerio.mohit.hindistories.model.AppDetail;
import in.ralmerio.mohit.hindistories.util.Analytics;
import in.ralmerio.mohit.hindistories.util.PlayStoreOpener;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;

import java.util.List;

/**
 * Grid of other apps read from remote config. It is also registered as the config listener, so
 * RemoteConfigHelper can call onConfigFetchSuccess once its data changes.
 */
public class OtherAppsFragment extends Fragment implements FirebaseConfigListener {
    private RecyclerView recyclerView;
    private StoryGridAdapter adapter;

    public OtherAppsFragment() {
        // Required empty public constructor
    }

    private StoryGridAdapter createAdapter(){
        // The list is captured once, so the click listener always indexes the same list the
        // adapter was built from, even if remote config later returns a new one.
        final List<AppDetail> otherApps = RemoteConfigHelper.getOtherApps();
        return new StoryGridAdapter(otherApps, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter to tag each item view with its Integer position in
                // this same list.
                AppDetail otherApp = otherApps.get((Integer) view.getTag());
                // getActivity() is read at click time, so the host is whatever activity the
                // fragment is attached to then.
                PlayStoreOpener.openPlayStore(getActivity(), otherApp.getBundleId());
                Analytics.logSelectContent("Open Play Store " + otherApp.getTitle());
            }
        });
    }

    private void refreshAdapter(){
        // Before onViewCreated the view is missing, and the rebuild is skipped; onViewCreated then
        // builds the adapter itself.
        if(recyclerView != null){
            adapter = createAdapter();
            // Passing true makes RecyclerView recycle the old item views instead of reusing them
            // with the new adapter.
            recyclerView.swapAdapter(adapter, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_other_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.other_apps_recycler_view);
        // The 3 is the number of grid columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener(){

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning false never claims the gesture, so taps still reach the item views and
                // their click listener.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // This comes after the adapter is assigned, so onConfigFetchSuccess can call
        // adapter.getItemCount() without finding a null field.
        RemoteConfigHelper.setConfigListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigFetchSuccess() {
        // The grid is only replaced while it is empty. For example, if the page opened before the
        // first fetch, the list was empty and the count is 0, so the fetched apps get shown; a
        // grid already showing apps is left alone.
        if(adapter.getItemCount() == 0){
            refreshAdapter();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the list is read again from RemoteConfigHelper.
        // Before the view exists, refreshAdapter skips the rebuild.
        if(isVisibleToUser){
            refreshAdapter();
        }
    }
}
