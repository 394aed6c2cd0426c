/*
 * Shows reading progress as a vertical list, with a ProgressAdapter that reads through a
 * SqliteStoryDao. onCreate builds the DAO, keeps the host cast to MainActivity and reports the
 * screen to analytics. onViewCreated then uses both to set the title and attach the adapter, which
 * works because onCreate always runs before onViewCreated in the fragment lifecycle.
 */
package in.ralmerio.mohit.hindistories.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.activities.MainActivity;
import in.ralmerio.mohit.hindistories.adapters.ProgressAdapter;
import in.ralmerio.mohit.hindistories.d.SqliteStoryDao;
import in.ralmerio.mohit.hindistories.d.StoryDao;
import in.ralmerio.mohit.hindistories.util.Analytics;

public class ProgressReportFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    MainActivity activity;
    private StoryDao repository;

    public ProgressReportFragment() {
        // Required empty public constructor
    }


    /**
     * The arguments are attached before the fragment is added, so the fragment manager keeps them
     * when it recreates the fragment.
     */
    public static ProgressReportFragment newInstance(Bundle args) {
        ProgressReportFragment fragment = new ProgressReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_progress_report, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity was set in onCreate, which runs before the view is created.
        activity.setTitle(getString(R.string.action_progress_report));
        recyclerView = view.findViewById(R.id.progressRecyclerView);
        // A LinearLayoutManager built with only a context lays items out vertically.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the DAO and not a ready list, so the progress rows come from whatever
        // the adapter reads through it.
        adapter = new ProgressAdapter(repository);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new SqliteStoryDao();
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity)getActivity();
        Analytics.setScreen(activity, "Progress Report Screen");
    }
}
