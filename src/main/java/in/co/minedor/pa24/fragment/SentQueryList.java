/*
 * Lists the queries passed in the LIST argument, opens a ViewQuery screen for the tapped one, and
 * lets the user re-sort them from a dialog opened by the filter button. The QueryCO list is the
 * source of data. A parallel list of SimpleListItem rows is rebuilt from it in the same order
 * whenever it changes, so an adapter position indexes the matching QueryCO.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class SentQueryList extends AbstractFragment implements DialogInterface.OnClickListener {

    private ArrayList<QueryCO> queryCOList;
    private ArrayList<SimpleListItem> queryList;
    private SimpleListItemRVAdapter queryListRVAdapter;
    private AlertDialog sortDialog;
    private String TAG = SentQueryList.class.getSimpleName();

    @Override
    protected int getViewResource() {
        return R.layout.f_sent_query_list;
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
        // getArguments() must be non-null here. The LIST entry itself may be missing, which
        // convertToSimpleList handles.
        queryCOList = getArguments().getParcelableArrayList("LIST");

        convertToSimpleList();
        initializeList(view);

        view.findViewById(R.id.sql_fab_filter).setOnClickListener(this);
    }

    private void convertToSimpleList() {
        queryList = new ArrayList<>();

        // A null or empty argument list is replaced by a new empty list, so sorting and row
        // lookups always have a list to work on.
        if (AppValidate.isEmpty(queryCOList)) {
            queryCOList = new ArrayList<>();
        }


        // Rows are added in queryCOList order, which keeps row positions and QueryCO indices
        // aligned.
        for (QueryCO queryCO : queryCOList) {
            queryList.add(queryCO.getSimpleListItem());
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

    }

    private void initializeList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sql_recycler_view_query_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        queryListRVAdapter = new SimpleListItemRVAdapter(queryList, R.layout.c_recycler_view_item_9);
        recyclerView.setAdapter(queryListRVAdapter);
        queryListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SimpleListItem simpleListItem) {
                Bundle queryBundle = new Bundle();
                // The adapter position indexes queryCOList directly, relying on the parallel
                // ordering built in convertToSimpleList.
                queryBundle.putParcelable("OBJECT", queryCOList.get(position));
                loadFragment(new ViewQuery(), ViewQuery.class.getName(), queryBundle);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sql_fab_filter:
                showSortDialog();
                break;
        }
    }

    private void showSortDialog() {
        String[] sortOptions = getResources().getStringArray(R.array.query_filter_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A checked item of -1 opens the dialog with no option preselected. This fragment itself
        // receives the choice in onClick.
        builder.setSingleChoiceItems(sortOptions, -1,
                SentQueryList.this);
        sortDialog = builder.create();
        sortDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Indices follow the order of the query_filter_options array: 0 sorts by time, 1 by
        // importance and 2 by type. Any other index leaves the order unchanged but still rebuilds
        // the rows and closes the dialog.
        switch (item) {
            case 0:
                Collections.sort(queryCOList, QueryCO.timeComparator);
                break;
            case 1:
                Collections.sort(queryCOList, QueryCO.importanceComparator);
                break;
            case 2:
                Collections.sort(queryCOList, QueryCO.typeComparator);
                break;
        }
        // The rows are rebuilt after sorting because the adapter shows the SimpleListItem list,
        // which sorting queryCOList does not reorder.
        convertToSimpleList();
        queryListRVAdapter.refresh(queryList);
        sortDialog.dismiss();
    }
}
