/*
 * Builds a list of search criteria over the column headers in the "LIST" argument and hands the
 * whole list back to the listener. Add turns the typed text into a SearchRecordCO holding
 * lowercased tokens, the exact-token flag and the chosen column, then appends it and redraws the
 * criteria rows. The delete icon on a row removes that entry and redraws. Both search buttons
 * first add any text still in the field as one more criterion, then send the list and close. Clear
 * sends an empty list. The list starts from the "LIST2" argument.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.SearchRecordCO;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.UserException;

import java.util.ArrayList;

public class SelectRecordSearchDialog extends AbstractFormDialogFragment implements View.OnClickListener {
    private ArrayList<String> headerList;
    private ArrayList<SearchRecordCO> searchRecordCOList;
    private EditText searchET;
    private CheckBox searchExactTokenCB;
    private Spinner columnSpinner;
    private Button search2Button;
    private LinearLayout searchCriteriaLL;

    private OnDialogFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_record_search_criteria, container, false);
        getDialog().setTitle(R.string.select_search_criteria_string);

        headerList = new ArrayList<>(getArguments().getStringArrayList("LIST"));
        // Putting "ALL" at position 0 shifts every header by one. processSubmit undoes this shift
        // with position - 1. The insert goes into a copy, so a recreated view adds it only once.
        headerList.add(0, "ALL");
        // When isEmpty reports nothing here, a fresh list replaces the argument, so later add and
        // remove calls always have a list to work on.
        searchRecordCOList = getArguments().getParcelableArrayList("LIST2");

        if (AppValidate.isEmpty(searchRecordCOList)) {
            searchRecordCOList = new ArrayList<>();
        }

        searchCriteriaLL = (LinearLayout) view.findViewById(R.id.srsc_ll_search_criterias);

        searchET = (EditText) view.findViewById(R.id.srsc_et_search_text);

        searchExactTokenCB = (CheckBox) view.findViewById(R.id.srsc_cb_search_exact_token);

        search2Button = (Button) view.findViewById(R.id.srsc_button_search2);

        // The spinner shows headerList, so spinner position p stands for header p - 1 of the
        // argument list for every p of 1 or more.
        String[] columnArray = headerList.toArray(new String[headerList.size()]);
        columnSpinner = (Spinner) view.findViewById(R.id.srsc_spinner_columns);
        ArrayAdapter<String> columnAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, columnArray);
        columnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        columnSpinner.setAdapter(columnAdapter);

        setListeners(view);

        setAllEditableViews(searchET);

        populateSearchCriteriaListUI();

        return view;
    }

    private void populateSearchCriteriaListUI() {
        // With no criteria, both the rows container and the second search button are hidden.
        // Otherwise removeAllViews clears the rows first, so each call rebuilds them from the list
        // and never duplicates one.
        if (AppValidate.isEmpty(searchRecordCOList)) {
            searchCriteriaLL.setVisibility(View.GONE);
            search2Button.setVisibility(View.GONE);
        } else {
            searchCriteriaLL.setVisibility(View.VISIBLE);
            search2Button.setVisibility(View.VISIBLE);
            searchCriteriaLL.removeAllViews();

            // Without an attached activity no rows are inflated, and the container is left visible
            // but empty.
            if (getActivity() != null) {
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (final SearchRecordCO searchRecordCO : searchRecordCOList) {
                    View inflatedLayout = inflater.inflate(R.layout.c_search_record_item, null, false);
                    populateSearchRecordView(inflatedLayout, searchRecordCO);
                    searchCriteriaLL.addView(inflatedLayout);
                }
            }
        }
    }

    private void populateSearchRecordView(View view, final SearchRecordCO searchRecordCO) {
        // The tokens are joined with a trailing space each, so ["red", "car"] is shown as "red car
        // ".
        String searchText = "";
        for (String token: searchRecordCO.searchTextTokenList) {
            searchText = searchText + token + " ";
        }

        if (searchRecordCO.searchAllToken) {
            view.findViewById(R.id.sri_tv_search_all_tokens).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.sri_tv_search_all_tokens)).setText("[ " + AppUtilities.getMessage(R.string.all, null) + " ]");
        } else {
            view.findViewById(R.id.sri_tv_search_all_tokens).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.sri_tv_search_tokens)).setText(searchText);
        ((TextView) view.findViewById(R.id.sri_tv_search_column)).setText(searchRecordCO.columnName);
        view.findViewById(R.id.sri_iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this criterion from the shared list, and the full redraw then rebuilds
                // the remaining rows and hides the section once the last one is gone.
                searchRecordCOList.remove(searchRecordCO);
                populateSearchCriteriaListUI();
            }
        });
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult code) {}

    @Override
    protected void customValidateData() throws UserException {
        // The search text is required and must be 1 to 100 characters.
        runValidation(R.string.search_text_string, searchET, true, true, 1, 100, 23);
    }

    @Override
    protected void processSubmit() {
        SearchRecordCO searchRecordCO = new SearchRecordCO();

        // The text is lowercased and each run of whitespace becomes one space before splitting.
        // For example, "Red   CAR" becomes "red car", which gives the tokens ["red", "car"].
        String searchText = searchET.getText().toString().toLowerCase().replaceAll("\\s+", " ");
        searchRecordCO.searchAllToken = searchExactTokenCB.isChecked();
        String[] tokenArray = searchText.split(" ");
        searchRecordCO.searchTextTokenList = new ArrayList<>();
        for (String token: tokenArray) {
            searchRecordCO.searchTextTokenList.add(token);
        }

        // Position 0 is the "ALL" entry, so only the name is set and columnIndex keeps its
        // default. Position 3 gives columnIndex 2, the third header from "LIST".
        if (columnSpinner.getSelectedItemPosition() == 0) {
            searchRecordCO.columnName = "ALL";
        } else {
            searchRecordCO.columnIndex = columnSpinner.getSelectedItemPosition() - 1;
            searchRecordCO.columnName = columnSpinner.getSelectedItem().toString();
        }

        searchRecordCOList.add(searchRecordCO);
        // Clearing the field matters: processSearch adds a criterion only while the field is
        // non-empty, so a search right after an add doesn't add the same text twice.
        searchET.setText("");
        populateSearchCriteriaListUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setListeners(View view) {
        view.findViewById(R.id.srsc_button_add).setOnClickListener(this);
        view.findViewById(R.id.srsc_button_search).setOnClickListener(this);
        view.findViewById(R.id.srsc_button_search2).setOnClickListener(this);
        view.findViewById(R.id.srsc_button_clear).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        removeViewValidationErrors();
        int id = v.getId();

        switch (id) {
            case R.id.srsc_button_add:
                validateAndProcessSubmit();
                break;
            case R.id.srsc_button_search:
                processSearch();
                break;
            case R.id.srsc_button_clear:
                // Clear replaces the list with an empty one, sends it and closes, so the caller
                // receives no criteria.
                searchRecordCOList = new ArrayList<>();
                mListener.onInteraction(searchRecordCOList);
                dismiss();
                break;
            case R.id.srsc_button_search2:
                processSearch();
                break;
        }
    }

    private void processSearch() {
        // Text still in the field is submitted as a criterion first. The list is then sent and the
        // dialog closed in every case.
        if (AppValidate.isNotEmpty(searchET)) {
            validateAndProcessSubmit();
        }
        mListener.onInteraction(searchRecordCOList);
        dismiss();
    }

    public interface OnDialogFragmentListener {
        public void onInteraction(ArrayList<SearchRecordCO> searchRecordCOList);
    }
}
