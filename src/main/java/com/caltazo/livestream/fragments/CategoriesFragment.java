/*
 * Lists channel categories fetched from a REST endpoint and passes a clicked category's title and
 * URL to the host through ChannelCategoriesCallback. The adapter is kept in a field, so when the
 * view is rebuilt the loaded list is reattached instead of fetched again. LoadingFragment supplies
 * the progress, error and retry handling, and onTryAgainClick restarts the request.
 */
package com.caltazo.livestream.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caltazo.livestream.R;
import com.caltazo.livestream.interfaces.CategoriesService;
import com.caltazo.livestream.interfaces.ChannelCategoriesCallback;
import com.caltazo.livestream.objects.CategoriesResponse;
import com.caltazo.livestream.objects.Category;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoriesFragment extends LoadingFragment {

    private ListView mListView;

    private ArrayAdapter<Category> mAdapter;

    private ChannelCategoriesCallback mCallback;

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement ChannelCategoriesCallback.
        mCallback = (ChannelCategoriesCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after an adapter has been set, so mAdapter is non-null whenever
                // a click arrives.
                Category category = mAdapter.getItem(position);
                mCallback.onCategoryClick(category.getTitle(), category.getUrl());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.item_sport_channels));

        // mAdapter outlives the view while the fragment instance lives, so data fetched earlier is
        // reused.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        } else {
            loadContent();
        }

    }

    @Override
    protected void onTryAgainClick() {
        loadContent();
    }

    private void loadContent() {
        // Progress is shown before the request and hidden only on a non-empty success.
        showProgress(true);

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://api.example").build();
        CategoriesService service = restAdapter.create(CategoriesService.class);
        // Retrofit's asynchronous callback form runs the request in the background and delivers
        // success or failure on the main thread.
        service.onGetCategoriesList(new Callback<CategoriesResponse>() {

            @Override
            public void success(CategoriesResponse result, Response response) {
                // The response may arrive after the fragment has been detached; nothing is bound
                // in that case.
                if (isActivityAvailable() && isAdded()) {
                    if (!result.getCategories().isEmpty()) {
                        mAdapter = new ArrayAdapter<Category>(getActivity(),
                                R.layout.list_item_ace_channel, result.getCategories());
                        mListView.setAdapter(mAdapter);
                        showProgress(false);
                    } else {
                        // An empty list shows the no_data message through the error view instead
                        // of an empty list.
                        showErrorMessage(getString(R.string.no_data), true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any network or conversion error shows the generic error and retry state from
                // LoadingFragment.
                showErroMessage();
            }
        });
    }

}
