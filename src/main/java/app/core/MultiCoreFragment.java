package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ccc71.st.cpu.R;

import java.util.Arrays;

/**
 * The CPU screen's "mpd" tab: mp-decision's thresholds for each count of online cores (see
 * {@link MultiCoreConfig}), editable, written with the Apply button. The config is read and
 * written off the UI thread.
 */
public class MultiCoreFragment extends BaseFragment implements View.OnClickListener {
    /** The config's numbers as MultiCoreConfig reads them (version first); null until read. */
    public int[] values;
    // the fields of values[1..], in order
    private EditText[] fields;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Writes the fragment's values as the config when the device holds others; true when the
     * device holds them afterwards.
     */
    public static boolean isUnchanged(MultiCoreFragment fragment) {
        if (Arrays.equals(MultiCoreConfig.readConfig(), fragment.values)) {
            return true;
        }
        new MpConfigurator(MultiCoreConfig.buildConfig(fragment.values), true).run();
        return Arrays.equals(MultiCoreConfig.readConfig(), fragment.values);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, R.layout.at_cpu_mp);
        view.findViewById(R.id.button_apply).setOnClickListener(this);
        new Thread(() -> {
            int[] config = MultiCoreConfig.readConfig();
            handler.post(() -> {
                values = config;
                updateView();
            });
        }).start();
        return view;
    }

    /** Shows values: one row per count of online cores. */
    public void updateView() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView message = view.findViewById(R.id.mp_message);
        TableLayout table = view.findViewById(R.id.mp_table);
        table.removeAllViews();
        int rows = values.length > 1 ? (values.length - 1) / 4 : 0;
        view.findViewById(R.id.button_apply).setEnabled(rows != 0);
        if (rows == 0) {
            message.setText(R.string.text_mp_none);
            return;
        }
        message.setText(getString(R.string.text_mp_version, values[0]));

        TableRow header = new TableRow(getContext());
        for (int text : new int[]{R.string.text_mp_cores, R.string.text_mp_up, R.string.text_mp_up_ms, R.string.text_mp_down, R.string.text_mp_down_ms}) {
            TextView label = new TextView(getContext());
            label.setText(text);
            header.addView(label);
        }
        table.addView(header);

        fields = new EditText[rows * 4];
        for (int r = 0; r < rows; r++) {
            TableRow row = new TableRow(getContext());
            TextView cores = new TextView(getContext());
            cores.setText(String.valueOf(r + 1));
            row.addView(cores);
            for (int j = 0; j < 4; j++) {
                EditText field = new EditText(getContext());
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
                field.setText(String.valueOf(values[1 + r * 4 + j]));
                fields[r * 4 + j] = field;
                row.addView(field);
            }
            table.addView(row);
        }
    }

    /** Apply: writes the edited values (an empty or bad field keeps its value), then shows the config as read back. */
    @Override
    public void onClick(View button) {
        int[] edited = values.clone();
        for (int i = 0; i < fields.length; i++) {
            Integer value = IntParser.parseInteger(fields[i].getText().toString().trim());
            if (value != null) {
                edited[i + 1] = value;
            }
        }
        values = edited;
        button.setEnabled(false);
        new Thread(() -> {
            boolean saved = isUnchanged(this);
            int[] config = MultiCoreConfig.readConfig();
            handler.post(() -> {
                values = config;
                updateView();
                if (getContext() != null) {
                    Toast.makeText(getContext(), saved ? R.string.text_mp_saved : R.string.text_mp_saved_ko, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
