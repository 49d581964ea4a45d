/*
 * Displays DTH plan rows in a ListView, each with a name, a description and up to twelve tappable
 * amount chips built from the comma-separated planDetail string of a BrowsePlanDTHInfo. Items
 * reach the list through add, which appends one, or addAll, which replaces them all; both call
 * notifyDataSetChanged so the list asks getView for fresh rows. getView reuses row views through a
 * ViewHolder kept in the view tag. The number of split entries decides how many chip containers
 * are shown, and each chip's click sends its text to findAmountFromString. That method keeps the
 * part after "Rs" and hands it to the owning fragment's onClickPlanAmount.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.fragment.RBPDTHFragment;
import com.obvoria.gson.resp.BrowsePlanDTHInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DTHBrowsePlanAdapter extends BaseAdapter {

    /**
     * Obtained once from the activity's system service in the constructor and used by getView only
     * when a new row view has to be inflated.
     */
    private LayoutInflater infalter;
    private Activity mContext;
    /**
     * Backing list for every adapter method; it starts empty, so getCount returns 0 until add or
     * addAll is called. addAll copies the caller's elements in, so later changes to the caller's
     * list do not show until addAll is called again.
     */
    private ArrayList<BrowsePlanDTHInfo> data = new ArrayList<>();
    /**
     * Receiver of the chosen amount through onClickPlanAmount. Chip clicks run outside getView's
     * try block, so this must be non-null by the time a chip is tapped.
     */
    public RBPDTHFragment fragment;

    public DTHBrowsePlanAdapter(Activity mContext, RBPDTHFragment fragment) {
        this.infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        this.fragment = fragment;
    }

    /**
     * A null item returns early, so nothing is added and no redraw is requested; any other item is
     * appended after the current rows.
     */
    public void add(BrowsePlanDTHInfo abstractNoSelectReciclerItem) {
        if (abstractNoSelectReciclerItem == null)
            return;
        try {
            data.add(abstractNoSelectReciclerItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the current rows before copying, so the list shows only raceItems afterwards and an
     * empty list leaves no rows. A null argument returns before the clear, so the old rows stay
     * and no redraw happens.
     */
    public void addAll(ArrayList<BrowsePlanDTHInfo> raceItems) {
        if (raceItems == null)
            return;
        try {
            data.clear();
            data.addAll(raceItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Reads straight from the backing list, so a position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public BrowsePlanDTHInfo getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is simply the row index, so ids shift whenever addAll or add changes the list order
     * or size.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*********** Create a holder Class to contain inflated xml file elements */
    public class ViewHolder {
        public TextView planName;
        public TextView desc;
        /**
         * Each container holds one line of chips. The branches in getView show container N only
         * when there are more than 3*(N-1) entries, so each container corresponds to three chips.
         */
        public LinearLayout amountContainer1;
        public LinearLayout amountContainer2;
        public LinearLayout amountContainer3;
        public LinearLayout amountContainer4;

        /**
         * amountN shows the N-th entry of the split planDetail; amount1 to amount12 are the only
         * chip slots, so at most twelve entries can appear.
         */
        public TextView amount1;
        public TextView amount2;
        public TextView amount3;
        public TextView amount4;
        public TextView amount5;
        public TextView amount6;
        public TextView amount7;
        public TextView amount8;
        public TextView amount9;
        public TextView amount10;
        public TextView amount11;
        public TextView amount12;
    }

    /*****************
     * Depends upon data size called for each row , Create each ListView row
     *****************/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row whose holder is already in its tag, which
        // avoids repeated inflation and findViewById lookups while scrolling.
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {

            // The row is inflated against parent so its layout parameters are resolved, but with
            // false so the ListView itself attaches it.
            vi = infalter
                    .inflate(R.layout.list_item_dth_browse_plan, parent, false);
            holder = new ViewHolder();

            holder.planName = (TextView) vi.findViewById(R.id.tvPlanName);
            holder.desc = (TextView) vi.findViewById(R.id.tvDesc);
            holder.amountContainer1 = (LinearLayout) vi.findViewById(R.id.llAmount1Container);
            holder.amountContainer2 = (LinearLayout) vi.findViewById(R.id.llAmount2Container);
            holder.amountContainer3 = (LinearLayout) vi.findViewById(R.id.llAmount3Container);
            holder.amountContainer4 = (LinearLayout) vi.findViewById(R.id.llAmount4Container);
            holder.amount1 = (TextView) vi.findViewById(R.id.tvAmount1);
            holder.amount2 = (TextView) vi.findViewById(R.id.tvAmount2);
            holder.amount3 = (TextView) vi.findViewById(R.id.tvAmount3);
            holder.amount4 = (TextView) vi.findViewById(R.id.tvAmount4);
            holder.amount5 = (TextView) vi.findViewById(R.id.tvAmount5);
            holder.amount6 = (TextView) vi.findViewById(R.id.tvAmount6);
            holder.amount7 = (TextView) vi.findViewById(R.id.tvAmount7);
            holder.amount8 = (TextView) vi.findViewById(R.id.tvAmount8);
            holder.amount9 = (TextView) vi.findViewById(R.id.tvAmount9);
            holder.amount10 = (TextView) vi.findViewById(R.id.tvAmount10);
            holder.amount11 = (TextView) vi.findViewById(R.id.tvAmount11);
            holder.amount12 = (TextView) vi.findViewById(R.id.tvAmount12);
            // The holder is stored in the tag so the else branch below can get the same child
            // views back without searching the tree again.
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Any exception in binding is printed and all amount containers are then hidden. For
        // example, a null planDetail makes split throw, and the row then shows no amount chips.
        try {
            // Name and description are trimmed, and text that Utils.isNotEmpty rejects is shown as
            // "" so a recycled row never keeps the previous plan's text.
            holder.planName.setText(Utils.isNotEmpty(data.get(position).Plan_Name) ? data.get(position).Plan_Name.trim() : "");
            holder.desc.setText(Utils.isNotEmpty(data.get(position).Desc) ? data.get(position).Desc.trim() : "");
            // Java's split drops trailing empty strings, so "Rs 199,Rs 349," gives two entries. An
            // empty planDetail gives one empty entry, and a lone "," gives zero entries.
            String[] amountArr = data.get(position).planDetail.split(",");
            // Every chip is first set to GONE because a recycled row may still show chips from a
            // longer plan; the branches below make visible only the chips they fill.
            holder.amount1.setVisibility(View.GONE);
            holder.amount2.setVisibility(View.GONE);
            holder.amount3.setVisibility(View.GONE);
            holder.amount4.setVisibility(View.GONE);
            holder.amount5.setVisibility(View.GONE);
            holder.amount6.setVisibility(View.GONE);
            holder.amount7.setVisibility(View.GONE);
            holder.amount8.setVisibility(View.GONE);
            holder.amount9.setVisibility(View.GONE);
            holder.amount10.setVisibility(View.GONE);
            holder.amount11.setVisibility(View.GONE);
            holder.amount12.setVisibility(View.GONE);
            // Ten or more entries use all four containers. With 11 entries, chips 1 to 11 get
            // text, and chip 12 is INVISIBLE so it keeps its slot and the last line's two chips
            // stay aligned. With more than 12 entries, only the first nine are set, and chips 10
            // to 12 stay GONE from the reset above.
            if (amountArr.length > 9) {
                holder.amountContainer1.setVisibility(View.VISIBLE);
                holder.amountContainer2.setVisibility(View.VISIBLE);
                holder.amountContainer3.setVisibility(View.VISIBLE);
                holder.amountContainer4.setVisibility(View.VISIBLE);
                holder.amount1.setVisibility(View.VISIBLE);
                holder.amount2.setVisibility(View.VISIBLE);
                holder.amount3.setVisibility(View.VISIBLE);
                holder.amount4.setVisibility(View.VISIBLE);
                holder.amount5.setVisibility(View.VISIBLE);
                holder.amount6.setVisibility(View.VISIBLE);
                holder.amount7.setVisibility(View.VISIBLE);
                holder.amount8.setVisibility(View.VISIBLE);
                holder.amount9.setVisibility(View.VISIBLE);
                holder.amount1.setText("" + amountArr[0]);
                holder.amount2.setText("" + amountArr[1]);
                holder.amount3.setText("" + amountArr[2]);
                holder.amount4.setText("" + amountArr[3]);
                holder.amount5.setText("" + amountArr[4]);
                holder.amount6.setText("" + amountArr[5]);
                holder.amount7.setText("" + amountArr[6]);
                holder.amount8.setText("" + amountArr[7]);
                holder.amount9.setText("" + amountArr[8]);
                if (amountArr.length == 10) {
                    holder.amount10.setText("" + amountArr[9]);
                    holder.amount10.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty slots' width, so a partly filled
                    // last line does not stretch its chips across the row.
                    holder.amount11.setVisibility(View.INVISIBLE);
                    holder.amount12.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 11) {
                    holder.amount10.setText("" + amountArr[9]);
                    holder.amount11.setText("" + amountArr[10]);
                    holder.amount10.setVisibility(View.VISIBLE);
                    holder.amount11.setVisibility(View.VISIBLE);
                    holder.amount12.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 12) {
                    holder.amount10.setText("" + amountArr[9]);
                    holder.amount11.setText("" + amountArr[10]);
                    holder.amount12.setText("" + amountArr[11]);
                    holder.amount10.setVisibility(View.VISIBLE);
                    holder.amount11.setVisibility(View.VISIBLE);
                    holder.amount12.setVisibility(View.VISIBLE);
                }
            } else if (amountArr.length > 6) {
                holder.amountContainer1.setVisibility(View.VISIBLE);
                holder.amountContainer2.setVisibility(View.VISIBLE);
                holder.amountContainer3.setVisibility(View.VISIBLE);
                holder.amountContainer4.setVisibility(View.GONE);
                holder.amount1.setVisibility(View.VISIBLE);
                holder.amount2.setVisibility(View.VISIBLE);
                holder.amount3.setVisibility(View.VISIBLE);
                holder.amount4.setVisibility(View.VISIBLE);
                holder.amount5.setVisibility(View.VISIBLE);
                holder.amount6.setVisibility(View.VISIBLE);
                holder.amount1.setText("" + amountArr[0]);
                holder.amount2.setText("" + amountArr[1]);
                holder.amount3.setText("" + amountArr[2]);
                holder.amount4.setText("" + amountArr[3]);
                holder.amount5.setText("" + amountArr[4]);
                holder.amount6.setText("" + amountArr[5]);
                if (amountArr.length == 7) {
                    holder.amount7.setText("" + amountArr[6]);
                    holder.amount7.setVisibility(View.VISIBLE);
                    holder.amount8.setVisibility(View.INVISIBLE);
                    holder.amount9.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 8) {
                    holder.amount7.setText("" + amountArr[6]);
                    holder.amount8.setText("" + amountArr[7]);
                    holder.amount7.setVisibility(View.VISIBLE);
                    holder.amount8.setVisibility(View.VISIBLE);
                    holder.amount9.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 9) {
                    holder.amount7.setText("" + amountArr[6]);
                    holder.amount8.setText("" + amountArr[7]);
                    holder.amount9.setText("" + amountArr[8]);
                    holder.amount7.setVisibility(View.VISIBLE);
                    holder.amount8.setVisibility(View.VISIBLE);
                    holder.amount9.setVisibility(View.VISIBLE);
                }
            } else if (amountArr.length > 3) {
                holder.amountContainer1.setVisibility(View.VISIBLE);
                holder.amountContainer2.setVisibility(View.VISIBLE);
                holder.amountContainer3.setVisibility(View.GONE);
                holder.amountContainer4.setVisibility(View.GONE);
                holder.amount1.setVisibility(View.VISIBLE);
                holder.amount2.setVisibility(View.VISIBLE);
                holder.amount3.setVisibility(View.VISIBLE);
                holder.amount1.setText("" + amountArr[0]);
                holder.amount2.setText("" + amountArr[1]);
                holder.amount3.setText("" + amountArr[2]);
                if (amountArr.length == 4) {
                    holder.amount4.setText("" + amountArr[3]);
                    holder.amount4.setVisibility(View.VISIBLE);
                    holder.amount5.setVisibility(View.INVISIBLE);
                    holder.amount6.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 5) {
                    holder.amount4.setText("" + amountArr[3]);
                    holder.amount5.setText("" + amountArr[4]);
                    holder.amount4.setVisibility(View.VISIBLE);
                    holder.amount5.setVisibility(View.VISIBLE);
                    holder.amount6.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 6) {
                    holder.amount4.setText("" + amountArr[3]);
                    holder.amount5.setText("" + amountArr[4]);
                    holder.amount6.setText("" + amountArr[5]);
                    holder.amount4.setVisibility(View.VISIBLE);
                    holder.amount5.setVisibility(View.VISIBLE);
                    holder.amount6.setVisibility(View.VISIBLE);
                }
            } else {
                holder.amountContainer1.setVisibility(View.VISIBLE);
                holder.amountContainer2.setVisibility(View.GONE);
                holder.amountContainer3.setVisibility(View.GONE);
                holder.amountContainer4.setVisibility(View.GONE);
                if (amountArr.length == 1) {
                    holder.amount1.setText("" + amountArr[0]);
                    holder.amount1.setVisibility(View.VISIBLE);
                    holder.amount2.setVisibility(View.INVISIBLE);
                    holder.amount3.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 2) {
                    holder.amount1.setText("" + amountArr[0]);
                    holder.amount2.setText("" + amountArr[1]);
                    holder.amount1.setVisibility(View.VISIBLE);
                    holder.amount2.setVisibility(View.VISIBLE);
                    holder.amount3.setVisibility(View.INVISIBLE);
                } else if (amountArr.length == 3) {
                    holder.amount1.setText("" + amountArr[0]);
                    holder.amount2.setText("" + amountArr[1]);
                    holder.amount3.setText("" + amountArr[2]);
                    holder.amount1.setVisibility(View.VISIBLE);
                    holder.amount2.setVisibility(View.VISIBLE);
                    holder.amount3.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are set again on every bind and replace those left on a recycled row. Each
            // one reads the chip's text when it is clicked, so it always reflects the current
            // row's plan.
            holder.amount1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount1);
                }
            });
            holder.amount2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount2);
                }
            });
            holder.amount3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount3);
                }
            });
            holder.amount4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount4);
                }
            });
            holder.amount5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount5);
                }
            });
            holder.amount6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount6);
                }
            });
            holder.amount7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount7);
                }
            });
            holder.amount8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount8);
                }
            });
            holder.amount9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount9);
                }
            });
            holder.amount10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount10);
                }
            });
            holder.amount11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount11);
                }
            });
            holder.amount12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findAmountFromString(holder.amount12);
                }
            });
        } catch (Exception e) {
            // Container visibility is set only inside the branches, so after an exception they are
            // hidden here. Otherwise a recycled row could show chips left over from an earlier
            // plan.
            e.printStackTrace();
            holder.amountContainer1.setVisibility(View.GONE);
            holder.amountContainer2.setVisibility(View.GONE);
            holder.amountContainer3.setVisibility(View.GONE);
            holder.amountContainer4.setVisibility(View.GONE);
        }
        return vi;
    }

    /**
     * Takes the chip text, keeps everything after the first "Rs" and trims it. For example, "Rs
     * 199" gives indexOf 0, start 2, substring " 199" and then "199". Text without "Rs" gives
     * indexOf -1 and start 1, so only its first character is dropped: "199" becomes "99".
     */
    private void findAmountFromString(TextView amountText) {
        String strAmountRs = amountText.getText().toString().trim();
        int startLength = strAmountRs.indexOf("Rs") + 2;
        String strAmount = strAmountRs.substring(startLength, strAmountRs.length());
        fragment.onClickPlanAmount(strAmount.trim());
    }
}
