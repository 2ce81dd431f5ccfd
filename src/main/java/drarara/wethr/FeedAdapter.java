/*
 * Binds a list of forecasts to a RecyclerView, one row per entry. onCreateViewHolder inflates a
 * row whose ViewHolder looks up its four views once, and onBindViewHolder fills them from the
 * Forecast that getItem returns for the position. The count comes straight from the list's size,
 * so the adapter shows whatever the list holds at bind time.
 */
package drarara.wethr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Shows one row per forecast: rain mark, time label, temperature and summary.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    /**
     * Indexed by rainCode: RAIN_INDIC_START, RAIN_INDIC_RAINING, RAIN_INDIC_END, RAIN_INDIC_ISOLATED.
     */
    static final int[] RAIN_MARKS = {R.drawable.rain_start, R.drawable.rain_raining, R.drawable.rain_end,
            R.drawable.rain_isolated};

    Context mContext;

    /**
     * Held by reference, not copied: Main passes its static forecastList, so changes to that list
     * show up here on the next bind.
     */
    ArrayList<Forecast> mDataSource;

    public FeedAdapter(Context context, ArrayList<Forecast> items) {
        mContext = context;
        mDataSource = items;
    }

    @Override public int getItemCount() {
        return mDataSource.size();
    }

    // Rows are read through here, so a subclass decides which forecast stands at a position.
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forecast_row, parent, false));
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        Forecast forecast = (Forecast) getItem(position);

        holder.timeTextView.setText(forecast.timeText);
        holder.temperatureTextView.setText(Main.getTemperatureString(forecast.temperature));
        holder.summaryTextView.setText(forecast.summary);

        //No mark when it is not raining
        if (forecast.rainCode == Forecast.RAIN_INDIC_NONE){
            // Clearing is needed because holders are recycled: without it a dry row would keep the
            // mark of the rainy row it last showed.
            holder.rainImageView.setImageDrawable(null);
        }else{
            // Any other code must lie in 0 to 3 to index the four marks.
            holder.rainImageView.setImageResource(RAIN_MARKS[forecast.rainCode]);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rainImageView) ImageView rainImageView;

        @BindView(R.id.timeTextView) TextView timeTextView;

        @BindView(R.id.temperatureTextView) TextView temperatureTextView;

        @BindView(R.id.summaryTextView) TextView summaryTextView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
