/*
 * Lists one row per year in a MaterialCalendar's constraints, starting at
 * calendarConstraints.start.year, for a year picker. Each bound row shows its year as a number
 * formatted for the default locale. The row also gets a content description whose wording depends
 * on whether that year equals the current year from CalendarUtils.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iphone.pelvaFen.R;

import java.util.Calendar;
import java.util.Locale;

public final class YearAdapter extends RecyclerView.Adapter {
   public final MaterialCalendar calendarState;

   public YearAdapter(MaterialCalendar calendarState) {
      this.calendarState = calendarState;
   }

   @Override
   public final int getItemCount() {
      // The row count comes from the constraints, so it must match the span starting at start.year
      // for positions to map to valid years.
      return calendarState.calendarConstraints.itemCount;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      YearViewHolder viewHolder = (YearViewHolder) holder;
      MaterialCalendar calendar = this.calendarState;
      // Position 0 maps to the start year; with start year Y, position 3 shows Y + 3.
      int year = calendar.calendarConstraints.start.year + position;
      // Formatting with the default locale makes the digits follow the user's locale rather than
      // always being ASCII.
      viewHolder.textView.setText(String.format(Locale.getDefault(), "%d", year));
      View yearView = viewHolder.textView;
      Context context = yearView.getContext();
      // The current-year string and the other-year string each take the year as their format
      // argument.
      yearView.setContentDescription(CalendarUtils.getCalendar().get(Calendar.YEAR) == year
         ? String.format(context.getString(R.string.mtrl_picker_navigate_to_current_year_description), year)
         : String.format(context.getString(R.string.mtrl_picker_navigate_to_year_description), year)
      );

      ModeHolder modeHolder = calendar.modeHolder;
      if (CalendarUtils.getCalendar().get(Calendar.YEAR) == year) {
         Object payload = modeHolder.payload;
      } else {
         Object owner = modeHolder.owner;
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The year layout's root view must be a TextView, or this cast throws.
      TextView textView = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_year, parent, false);
      return new YearViewHolder(textView);
   }
}
