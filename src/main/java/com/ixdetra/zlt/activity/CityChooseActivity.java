/*
 * Lets the user pick a city from an alphabetised list with sticky letter headers, a search box and
 * a side letter bar, and returns the choice. onCreate inflates the layout and then runs
 * initTitleBar, onTitleSet and setClickListeners in that order: views and the adapter exist before
 * the presenter is asked to load, and listeners are attached last. The presenter pushes data back
 * through the view callbacks showCities, showCurrentCityName, setCurrentCityVisible, setSelection
 * and finishWithCity. The inner adapter reads the activity's cities field directly, so that field
 * is the single source the list draws from.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.CityContract;
import com.ixdetra.zlt.presenter.CityListPresenter;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.LetterView;

import de.greenrobot.event.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 文件描述：城市选择
 */
public class CityChooseActivity extends BaseActivity implements CityContract.CityView {
    /**
     * View references are bound once in initTitleBar; every other method assumes they are
     * non-null.
     */
    protected ImageView backButton;
    protected LinearLayout searchLayout;
    protected EditText searchEdit;
    protected TextView currentCityText;
    protected LinearLayout currentCityLayout;
    protected StickyListHeadersListView cityListView;
    protected LetterView letterView;

    /**
     * Created in initTitleBar; showCities checks it for null so a list delivered before binding is
     * kept without notifying.
     */
    private CityAdapter2 adapter;
    /**
     * Assigned only through setPresenter and used without null checks, so it must be set before
     * onTitleSet or any listener fires.
     */
    private CityContract.CityPresenter presenter;
    /**
     * Null until the presenter calls showCities; the adapter's getCount treats null as an empty
     * list.
     */
    private List<CityBean> cities = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor's result is not kept here; this activity reaches the presenter only
        // through the reference passed to setPresenter.
        new CityListPresenter(this);
        setContentView(R.layout.activity_city_choose);
        setStatusBarColor(0xFFE1E1E1);
        initTitleBar();
        onTitleSet();
        setClickListeners();
    }

    @Override
    public void initTitleBar() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        this.searchEdit = (EditText) findViewById(R.id.et_search_edtext);
        this.currentCityText = (TextView) findViewById(R.id.tv_current_city);
        this.currentCityLayout = (LinearLayout) findViewById(R.id.ll_current_city);
        this.cityListView = (StickyListHeadersListView) findViewById(R.id.lv_city);
        this.letterView = (LetterView) findViewById(R.id.lv_letter);
        adapter = new CityAdapter2(context);
        cityListView.setAdapter(adapter);
        // A half-dip divider tinted with the line color, converted to pixels for the current
        // screen density.
        cityListView.setDivider(getResources().getDrawable(R.color.line_color));
        cityListView.setDividerHeight((int) DialogManager.dipToPx(context, 0.5f));
    }

    @Override
    public void setPresenter(CityContract.CityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishWithCity(CityBean city) {
        // A null city is ignored and the screen stays open.
        if (city != null) {
            // Persists the choice in the session, broadcasts it on the EventBus, and also returns
            // it as the "CityBean" result extra, so both result listeners and bus subscribers
            // learn of it.
            UserSession.setCityCode(this, city.getCode());
            UserSession.setCityName(this, city.getName());
            EventBus.getDefault().post(city);
            Intent intent = new Intent();
            intent.putExtra("CityBean", city);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showCurrentCityName(String title) {
        currentCityText.setText(title);
    }

    @Override
    public void showCities(List<CityBean> list) {
        // The list is replaced by reference, not copied, and the adapter redraws from it on
        // notify.
        this.cities = list;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCurrentCityVisible(boolean b) {
        if (b) {
            currentCityLayout.setVisibility(View.VISIBLE);
        } else {
            currentCityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        backButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus widens the box to fill its row and losing focus shrinks it back to its
                    // content.
                    ViewGroup.LayoutParams lp = searchEdit.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    searchEdit.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = searchEdit.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    searchEdit.setLayoutParams(lp);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the whole current text to the presenter; an empty string is
                // sent as well, after the box is cleared.
                presenter.filterCities(s.toString());
                // The hint is only visible while the box is empty; it is cleared once there is
                // text.
                if (s.length() == 0) {
                    searchEdit.setHint("输入城市名或拼音查询");
                } else {
                    searchEdit.setHint("");
                }
            }
        });
        letterView.setOnTouchingLetterChangedListener(new LetterView.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                presenter.jumpToLetter(s);
            }
        });
    }

    @Override
    public void setSelection(int position) {
        // Positions outside the current list are ignored, e.g. with 30 cities both -1 and 30 leave
        // the list where it is.
        if (position >= 0 && position < cities.size()) {
            cityListView.setSelection(position);
        }
    }

    @Override
    public void onTitleSet() {
        presenter.loadCities();
        // A missing "Type" extra defaults to 1, so showCurrentCity runs only when the caller passes 2, and
        // always after loadCities.
        int type = getIntent().getIntExtra("Type", 1);
        if (type == 2) {
            presenter.showCurrentCity();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Tapping the search area focuses the box, which triggers the width change above, and
        // opens the soft keyboard when an input manager is available.
        if (i == R.id.ll_search) {
            searchEdit.requestFocus();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(searchEdit, 0);
            }
        } else if (i == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }

    /**
     * Adapter whose rows and headers both come from the activity's cities list, so it needs no
     * data of its own.
     */
    class CityAdapter2 extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater inflater;

        public CityAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public CityBean getCity(int position) {
            return cities.get(position);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_city_letter_header, parent, false);
                viewHolder.letterText = (TextView) convertView.findViewById(R.id.tv_city_letter);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HeaderViewHolder) convertView.getTag();
            }
            // The header shows the full initial string, while getHeaderId groups by its first
            // character only.
            viewHolder.letterText.setText(getCity(position).getInitial());
            return convertView;
        }

        /**
         * An initial starting with 'B' gives the id 66, so consecutive rows whose initials start
         * with 'B' fall under one header.
         */
        @Override
        public long getHeaderId(int position) {
            //the first character of the city's initial is used as ID because headers are grouped by it
            return getCity(position).getInitial().charAt(0);
        }

        @Override
        public int getCount() {
            return cities != null ? cities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder viewHolder;
            final CityBean city = getCity(position);
            if (convertView == null) {
                viewHolder = new CityViewHolder();
                convertView = inflater.inflate(R.layout.item_city_choose, parent, false);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_city_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CityViewHolder) convertView.getTag();
            }
            viewHolder.nameText.setText(city.getName());
            // The listener is set on every bind because a recycled row may have shown another
            // city; the final city variable ties each click to the row's current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onCitySelect(city);
                }
            });
            return convertView;
        }


        class HeaderViewHolder {
            TextView letterText;
        }

        class CityViewHolder {
            TextView nameText;
        }
    }
}
