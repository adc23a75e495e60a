/*
 * Holds a snapshot of CPU, kernel-tuning and device settings in nullable fields, where null means
 * the setting is not part of the snapshot. toString packs every field into one '_'-separated
 * string in a fixed order, and the string constructor reads that order back by index, so the two
 * must change together. mergeFrom overlays the non-null fields of another state onto this one, and
 * the two-state constructor uses it so the second state wins wherever both set a value. Three
 * describe methods turn the set fields into short localized, comma-separated summaries for
 * display.
 */
package app.core;

import android.content.Context;

import ccc71.st.cpu.R;

import java.nio.charset.StandardCharsets;

public final class CpuState
{
  /**
   * describeDevice maps raw brightness from this lowest level to 0% and from BRIGHTNESS_MAX to
   * 100%, dividing by the span of 240 between the two bounds.
   */
  public static final int BRIGHTNESS_MIN = 15;
  public static final int BRIGHTNESS_MAX = 255;
  /**
   * Every field below starts null; the constructor leaves a field null when its part is empty,
   * mergeFrom never copies a null, and toString writes a null as an empty part.
   */
  public String cpu_governor = null;
  public Integer cpu_min_frequency = null;
  public Integer cpu_max_frequency = null;
  /**
   * Per-core state codes, read by describeCpu as 0 free, 1 offline and any other value online.
   */
  public Integer[] cpu_online = null;
  public String[] cpu_governors = null;
  public Integer[] cpu_min_frequencies = null;
  public Integer[] cpu_max_frequencies = null;
  public String[] gpu_configs = null;
  /**
   * Serialized by toString as rows joined by '+' with cells joined by '-', the same layout the
   * constructor splits.
   */
  public int[][] pairTable = null;
  public String thermals = null;
  public int[] mp_config = null;
  public String tcp_congestion = null;
  public String[] gammas = null;
  public Integer[] entropy = null;
  public Integer[] sd_read_cache_size = null;
  public String[] sd_io_scheduler = null;
  /**
   * Comma-separated list; describeTuning only reads the value after the last comma.
   */
  public String memory_autokill_limits = null;
  public Integer fsync_state = null;
  public Integer fast_charge_state = null;
  public Integer intelli_state = null;
  public Integer s2w_state = null;
  public Integer s2s_state = null;
  public Integer dt2w_state = null;
  public Integer blx_state = null;
  /**
   * Raw level between BRIGHTNESS_MIN and BRIGHTNESS_MAX, stored negated when automatic brightness
   * is on.
   */
  public Integer brightness = null;
  /**
   * Milliseconds, with Integer.MAX_VALUE standing for no timeout in describeDevice.
   */
  public Integer screen_timeout = null;
  public Boolean stay_awake = null;
  public Boolean network_check = null;
  public Integer network_delay = null;
  public Boolean airplane = null;
  public Boolean wifi = null;
  public Boolean wifi_ap = null;
  public Boolean bt = null;
  public Boolean bt_ap = null;
  public Boolean bt_disco = null;
  public Boolean adb = null;
  public Boolean nfc = null;
  public Integer ringer = null;
  public Boolean vibrate = null;
  public Boolean adb_wifi = null;
  public Boolean usb_ap = null;
  public Boolean bg_data = null;
  public Boolean mobile_data = null;
  public Boolean auto_sync = null;
  public Boolean loc_gps = null;
  public String[] sound = null;
  /**
   * These six are shown as percentages by describeDevice and are read only from strings with more
   * than 51 parts.
   */
  public Integer volume_alarm;
  public Integer volume_media;
  public Integer volume_notification;
  public Integer volume_ringer;
  public Integer volume_system;
  public Integer volume_voice;

  // Parses the '_'-separated form produced by toString(); empty parts leave the field null
  public CpuState(String serialized)
  {
    if (serialized != null)
    {
      // Each index below is a fixed position written by toString, so string fields such as the
      // governor, thermals or TCP congestion name must not contain '_', or every later part shifts
      // by one.
      String[] parts = ArrayUtils.split(serialized, '_');
      // At least 36 parts (indices 0 to 35) are needed, otherwise every field stays null. Later
      // positions are optional: 36 and 37 each on their own, 38 to 45 only with more than 45
      // parts, and the volumes 46 to 51 only with more than 51. toString writes 51 separators,
      // giving the full 52 parts.
      if (parts.length > 35)
      {
        if (parts[0].length() != 0) {
          this.cpu_governor = parts[0];
        }
        if (parts[1].length() != 0) {
          this.cpu_max_frequency = IntParser.parseInteger(parts[1]);
        }
        if (parts[2].length() != 0) {
          this.cpu_min_frequency = IntParser.parseInteger(parts[2]);
        }
        if (parts[3].length() != 0) {
          this.cpu_online = IntParser.parseIntegers(parts[3]);
        }
        if (parts[4].length() != 0)
        {
          this.cpu_governors = ArrayFormatter.parseStrings(parts[4]);
          // Empty entries become null so a core with an empty governor name reads as unset rather
          // than as an empty name.
          if (this.cpu_governors != null)
          {
            int count = this.cpu_governors.length;
            for (int i = 0; i < count; i++)
            {
              String governor = this.cpu_governors[i];
              if ((governor != null) && (governor.length() == 0)) {
                this.cpu_governors[i] = null;
              }
            }
          }
        }
        if (parts[5].length() != 0) {
          this.cpu_max_frequencies = IntParser.parseIntegers(parts[5]);
        }
        if (parts[6].length() != 0) {
          this.cpu_min_frequencies = IntParser.parseIntegers(parts[6]);
        }
        if (parts[7].length() != 0)
        {
          String[] configs = ArrayUtils.split(parts[7], '+');
          int count = configs.length;
          // A single entry that is empty or the literal text "null" means no configs at all, so
          // gpu_configs ends up null instead of a one-element array.
          if ((count == 1) && ((configs[0] == null) || (configs[0].length() == 0) || (configs[0].equals("null"))))
          {
            configs = null;
          }
          else
          {
            for (int i = 0; i < count; i++)
            {
              try
              {
                // An entry that fails to decode becomes an empty string, so one bad entry neither
                // drops the other configs nor aborts the constructor.
                configs[i] = new String(Decoder.decode(configs[i]));
              }
              catch (Exception e)
              {
                configs[i] = "";
              }
            }
          }
          this.gpu_configs = configs;
        }
        if (parts[8].length() != 0)
        {
          // rows separated by '+', cells by '-'; the first row sets the column count
          String[] rows = ArrayUtils.split(parts[8], '+');
          int rowCount = rows.length;
          // For example "1-2+3-4" gives two rows of two cells, {{1, 2}, {3, 4}}.
          int[][] table = null;
          for (int row = 0; row < rowCount; row++)
          {
            String[] cells = ArrayUtils.split(rows[row], '-');
            int cellCount = cells.length;
            if (table == null) {
              table = new int[rowCount][cellCount];
            }
            for (int cell = 0; cell < cellCount; cell++)
            {
              // A cell that does not parse keeps the array default of 0.
              Integer value = IntParser.parseInteger(cells[cell]);
              if (value != null) {
                table[row][cell] = value;
              }
            }
          }
          this.pairTable = table;
        }
        if (parts[9].length() != 0) {
          this.thermals = parts[9];
        }
        if (parts[10].length() != 0)
        {
          // For example "4+0+2" gives {4, 0, 2}; a value that does not parse is stored as 0.
          String[] values = ArrayUtils.split(parts[10], '+');
          int count = values.length;
          int[] config = new int[count];
          for (int i = 0; i < count; i++)
          {
            Integer value = IntParser.parseInteger(values[i]);
            if (value != null) {
              config[i] = value;
            }
          }
          this.mp_config = config;
        }
        if (parts[11].length() != 0) {
          this.tcp_congestion = parts[11];
        }
        if (parts[12].length() != 0) {
          this.gammas = ArrayFormatter.parseStrings(parts[12]);
        }
        if (parts[13].length() != 0) {
          this.entropy = IntParser.parseIntegers(parts[13]);
        }
        if (parts[14].length() != 0) {
          this.sd_read_cache_size = IntParser.parseIntegers(parts[14]);
        }
        if (parts[15].length() != 0) {
          this.sd_io_scheduler = ArrayFormatter.parseStrings(parts[15]);
        }
        if (parts[16].length() != 0) {
          this.memory_autokill_limits = parts[16];
        }
        if (parts[17].length() != 0) {
          this.fsync_state = IntParser.parseInteger(parts[17]);
        }
        if (parts[18].length() != 0) {
          this.fast_charge_state = IntParser.parseInteger(parts[18]);
        }
        if (parts[19].length() != 0) {
          this.s2w_state = IntParser.parseInteger(parts[19]);
        }
        if (parts[20].length() != 0) {
          this.brightness = IntParser.parseInteger(parts[20]);
        }
        if (parts[21].length() != 0) {
          this.wifi = IntParser.parseBoolean(parts[21]);
        }
        if (parts[22].length() != 0) {
          this.wifi_ap = IntParser.parseBoolean(parts[22]);
        }
        if (parts[23].length() != 0) {
          this.bt = IntParser.parseBoolean(parts[23]);
        }
        if (parts[24].length() != 0) {
          this.bt_ap = IntParser.parseBoolean(parts[24]);
        }
        if (parts[25].length() != 0) {
          this.bt_disco = IntParser.parseBoolean(parts[25]);
        }
        if (parts[26].length() != 0) {
          this.adb = IntParser.parseBoolean(parts[26]);
        }
        if (parts[27].length() != 0) {
          this.nfc = IntParser.parseBoolean(parts[27]);
        }
        if (parts[28].length() != 0) {
          this.ringer = IntParser.parseInteger(parts[28]);
        }
        if (parts[29].length() != 0) {
          this.vibrate = IntParser.parseBoolean(parts[29]);
        }
        if (parts[30].length() != 0) {
          this.adb_wifi = IntParser.parseBoolean(parts[30]);
        }
        if (parts[31].length() != 0) {
          this.usb_ap = IntParser.parseBoolean(parts[31]);
        }
        if (parts[32].length() != 0) {
          this.bg_data = IntParser.parseBoolean(parts[32]);
        }
        if (parts[33].length() != 0) {
          this.mobile_data = IntParser.parseBoolean(parts[33]);
        }
        if (parts[34].length() != 0) {
          this.auto_sync = IntParser.parseBoolean(parts[34]);
        }
        if (parts[35].length() != 0) {
          this.loc_gps = IntParser.parseBoolean(parts[35]);
        }
        // Positions 36 and 37 are each read only when the string reaches them, so strings with
        // just 36 or 37 parts still load.
        if ((parts.length > 36) && (parts[36].length() != 0)) {
          this.airplane = IntParser.parseBoolean(parts[36]);
        }
        if ((parts.length > 37) && (parts[37].length() != 0)) {
          this.network_check = IntParser.parseBoolean(parts[37]);
        }
        // The block 38 to 45 is read all together, so a string with 37 to 45 parts loads none of
        // it.
        if (parts.length > 45)
        {
          if (parts[38].length() != 0) {
            this.screen_timeout = IntParser.parseInteger(parts[38]);
          }
          if (parts[39].length() != 0) {
            this.stay_awake = IntParser.parseBoolean(parts[39]);
          }
          if (parts[40].length() != 0) {
            this.blx_state = IntParser.parseInteger(parts[40]);
          }
          if (parts[41].length() != 0) {
            this.dt2w_state = IntParser.parseInteger(parts[41]);
          }
          if (parts[42].length() != 0) {
            this.sound = ArrayFormatter.parseStrings(parts[42]);
          }
          if (parts[43].length() != 0) {
            this.intelli_state = IntParser.parseInteger(parts[43]);
          }
          if (parts[44].length() != 0) {
            this.s2s_state = IntParser.parseInteger(parts[44]);
          }
          if (parts[45].length() != 0) {
            this.network_delay = IntParser.parseInteger(parts[45]);
          }
          // The volumes are read only when all six positions 46 to 51 exist.
          if (parts.length > 51)
          {
            if (parts[46].length() != 0) {
              this.volume_system = IntParser.parseInteger(parts[46]);
            }
            if (parts[47].length() != 0) {
              this.volume_media = IntParser.parseInteger(parts[47]);
            }
            if (parts[48].length() != 0) {
              this.volume_notification = IntParser.parseInteger(parts[48]);
            }
            if (parts[49].length() != 0) {
              this.volume_alarm = IntParser.parseInteger(parts[49]);
            }
            if (parts[50].length() != 0) {
              this.volume_ringer = IntParser.parseInteger(parts[50]);
            }
            if (parts[51].length() != 0) {
              this.volume_voice = IntParser.parseInteger(parts[51]);
            }
          }
        }
      }
    }
  }

  /**
   * Starts with every field null, overlays first and then second, so second's non-null values
   * replace first's. Arrays are shared by reference, not copied, and a null argument makes
   * mergeFrom throw a NullPointerException.
   */
  public CpuState(CpuState first, CpuState second)
  {
    mergeFrom(first);
    mergeFrom(second);
  }

  /**
   * Builds governor, minimum and maximum frequency and per-core state text, then names GPU,
   * thermals and MP decision when set, joining the pieces with ", ". Returns an empty string when
   * none of these fields is set.
   */
  public final String describeCpu(Context context)
  {
    StringBuilder builder = new StringBuilder();
    // The core block runs only when one of the listed CPU fields is set; cpu_online is read inside
    // it.
    if ((this.cpu_governor != null) || (this.cpu_governors != null) || (this.cpu_min_frequency != null) || (this.cpu_max_frequency != null) || (this.cpu_max_frequencies != null) || (this.cpu_min_frequencies != null) || (this.pairTable != null) || (this.thermals != null) || (this.mp_config != null))
    {
      // A trailing "…" marks that per-core values exist beside the shared one, which is shown
      // first.
      if (this.cpu_governor != null)
      {
        if (this.cpu_governors != null) {
          builder.append(this.cpu_governor).append("…").append(", ");
        } else {
          builder.append(this.cpu_governor).append(", ");
        }
      }
      else if (this.cpu_governors != null)
      {
        // With only per-core governors, the first core's entry stands in with "…"; a null entry
        // prints as empty text.
        String governor = this.cpu_governors[0];
        builder.append(governor == null ? "" : governor).append("…").append(", ");
      }
      if (this.cpu_min_frequency != null)
      {
        if (this.cpu_min_frequencies != null) {
          builder.append(IntParser.formatFrequency(this.cpu_min_frequency.intValue())).append("…").append(", ");
        } else {
          builder.append(IntParser.formatFrequency(this.cpu_min_frequency.intValue())).append(", ");
        }
      }
      else if (this.cpu_min_frequencies != null)
      {
        // Only the first core's value is shown; when it is null the minimum frequency is left out
        // entirely.
        Integer frequency = this.cpu_min_frequencies[0];
        if (frequency != null) {
          builder.append(IntParser.formatFrequency(frequency.intValue())).append("…").append(", ");
        }
      }
      if (this.cpu_max_frequency != null)
      {
        if (this.cpu_max_frequencies != null) {
          builder.append(IntParser.formatFrequency(this.cpu_max_frequency.intValue())).append("…").append(", ");
        } else {
          builder.append(IntParser.formatFrequency(this.cpu_max_frequency.intValue())).append(", ");
        }
      }
      else if (this.cpu_max_frequencies != null)
      {
        Integer frequency = this.cpu_max_frequencies[0];
        if (frequency != null) {
          builder.append(IntParser.formatFrequency(frequency.intValue())).append("…").append(", ");
        }
      }
      if (this.cpu_online != null)
      {
        // For example {2, 1, 0, 2} gives "online: 0 3 , offline: 1 , free: 2 ", each core index
        // followed by a space.
        int count = this.cpu_online.length;
        StringBuilder onlineBuilder = new StringBuilder();
        StringBuilder offlineBuilder = new StringBuilder();
        StringBuilder freeBuilder = new StringBuilder();
        // 0 = free, 1 = offline, anything else = online
        for (int i = 0; i < count; i++)
        {
          Integer state = this.cpu_online[i];
          if (state != null)
          {
            if (state.intValue() == 0) {
              freeBuilder.append(i).append(" ");
            } else if (this.cpu_online[i].intValue() == 1) {
              offlineBuilder.append(i).append(" ");
            } else {
              onlineBuilder.append(i).append(" ");
            }
          }
        }
        if (onlineBuilder.length() != 0) {
          builder.append(context.getString(R.string.text_online)).append(": ").append(onlineBuilder).append(", ");
        }
        if (offlineBuilder.length() != 0) {
          builder.append(context.getString(R.string.text_offline)).append(": ").append(offlineBuilder).append(", ");
        }
        if (freeBuilder.length() != 0) {
          // The free label is lowercased before use, while the online and offline labels are used
          // as given.
          builder.append(context.getString(R.string.text_free).toLowerCase()).append(": ").append(freeBuilder).append(", ");
        }
      }
    }
    // GPU, thermals and MP decision are only named, never given values.
    if (this.gpu_configs != null) {
      ConstantMapper.appendLowerString(context, R.string.text_gpu, builder, ", ");
    }
    if (this.thermals != null) {
      builder.append(context.getString(R.string.text_thermals)).append(", ");
    }
    if (this.mp_config != null) {
      builder.append("MP decision").append(", ");
    }
    // Removes the final ", " when the text ends with it: "ondemand, " has length 10 and
    // lastIndexOf gives 8 == 10 - 2, leaving "ondemand". An empty builder gives -1 against -2, so
    // nothing is deleted.
    if (builder.lastIndexOf(", ") == -2 + builder.length()) {
      builder.delete(-2 + builder.length(), builder.length());
    }
    return builder.toString();
  }

  /**
   * Summarizes the display, connectivity and sound fields in a fixed order, each as a lowercased
   * label followed by its value or an on/off word, joined by ", ".
   */
  public final String describeDevice(Context context)
  {
    StringBuilder builder = new StringBuilder();
    // Fetched once and reused for every boolean field below.
    String onText = context.getString(R.string.text_on);
    String offText = context.getString(R.string.text_off);
    if (this.gammas != null) {
      ConstantMapper.appendLowerString(context, R.string.text_gamma, builder, ", ");
    }
    if (this.brightness != null)
    {
      // a negative brightness means automatic mode
      if (this.brightness.intValue() < 0)
      {
        // Negating restores the raw level, so -135 becomes 135 and is shown as 50% after the auto
        // label.
        int level = -this.brightness.intValue();
        builder.append(context.getString(R.string.full_label_brightness).toLowerCase()).append(": ");
        builder.append(context.getString(R.string.text_auto));
        builder.append(", ");
        // Maps 15..255 onto 0..100 in long arithmetic: (135 - 15) * 100 / 240 = 50, and 255 gives
        // 100. Integer division truncates, so 16 gives 0.
        builder.append(IntParser.formatPercent((level - 15) * 100L / 240L));
        builder.append(", ");
      }
      else
      {
        ConstantMapper.appendLowerString(context, R.string.full_label_brightness, builder, ": ");
        builder.append(IntParser.formatPercent((this.brightness.intValue() - 15) * 100L / 240L));
        builder.append(", ");
      }
    }
    if (this.screen_timeout != null)
    {
      // Integer.MAX_VALUE is shown as the off word instead of a duration.
      if (this.screen_timeout.intValue() == Integer.MAX_VALUE)
      {
        builder.append(context.getString(R.string.full_label_screen_timeout).toLowerCase()).append(": ");
        builder.append(offText);
        builder.append(", ");
      }
      else
      {
        ConstantMapper.appendLowerString(context, R.string.full_label_screen_timeout, builder, ": ");
        // Milliseconds become whole seconds: 30000 gives 30, and 1500 truncates to 1.
        builder.append(IntParser.formatDuration(this.screen_timeout.intValue() / 1000));
        builder.append(", ");
      }
    }
    // Each boolean field below follows this pattern, giving "label on" or "label off".
    if (this.stay_awake != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_stay_awake, builder, " ");
      builder.append(this.stay_awake.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.airplane != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_plane, builder, " ");
      builder.append(this.airplane.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.wifi != null)
    {
      ConstantMapper.appendLowerString(context, R.string.text_wifi, builder, " ");
      builder.append(this.wifi.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.wifi_ap != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_wifi_ap, builder, " ");
      builder.append(this.wifi_ap.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.bt != null)
    {
      ConstantMapper.appendLowerString(context, R.string.uid_name_bluetooth, builder, " ");
      builder.append(this.bt.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.bt_ap != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_bt_tether, builder, " ");
      builder.append(this.bt_ap.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.bt_disco != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_bt_disco, builder, " ");
      builder.append(this.bt_disco.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.adb != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_debug_mode, builder, " ");
      builder.append(this.adb.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.nfc != null)
    {
      ConstantMapper.appendLowerString(context, R.string.label_nfc, builder, " ");
      builder.append(this.nfc.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    // Only the ringer label is appended; its value is not shown.
    if (this.ringer != null) {
      builder.append(context.getString(R.string.full_label_ringer)).append(", ");
    }
    if (this.vibrate != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_vibrate, builder, " ");
      builder.append(this.vibrate.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.adb_wifi != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_debug_wifi, builder, " ");
      builder.append(this.adb_wifi.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.usb_ap != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_usb_ap, builder, " ");
      builder.append(this.usb_ap.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.bg_data != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_back_data, builder, " ");
      builder.append(this.bg_data.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.mobile_data != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_data, builder, " ");
      builder.append(this.mobile_data.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.auto_sync != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_auto_sync, builder, " ");
      builder.append(this.auto_sync.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    if (this.loc_gps != null)
    {
      ConstantMapper.appendLowerString(context, R.string.full_label_gps, builder, " ");
      builder.append(this.loc_gps.booleanValue() ? onText : offText);
      builder.append(", ");
    }
    // The volume label is written once, then each set volume follows as its own label and value.
    if ((this.volume_system != null) || (this.volume_alarm != null) || (this.volume_ringer != null) || (this.volume_voice != null) || (this.volume_notification != null) || (this.volume_media != null))
    {
      ConstantMapper.appendLowerString(context, R.string.text_volume, builder, " ");
      if (this.volume_system != null)
      {
        ConstantMapper.appendLowerString(context, R.string.text_volume_system, builder, " ");
        // Appended as-is with a percent sign, so a value of 80 reads "80%".
        builder.append(this.volume_system).append("%, ");
      }
      if (this.volume_alarm != null)
      {
        ConstantMapper.appendLowerString(context, R.string.text_volume_alarm, builder, " ");
        builder.append(this.volume_alarm).append("%, ");
      }
      if (this.volume_ringer != null)
      {
        ConstantMapper.appendLowerString(context, R.string.text_volume_ringer, builder, " ");
        builder.append(this.volume_ringer).append("%, ");
      }
      if (this.volume_voice != null)
      {
        ConstantMapper.appendLowerString(context, R.string.text_volume_voice, builder, " ");
        builder.append(this.volume_voice).append("%, ");
      }
      if (this.volume_notification != null)
      {
        ConstantMapper.appendLowerString(context, R.string.text_volume_notification, builder, " ");
        builder.append(this.volume_notification).append("%, ");
      }
      if (this.volume_media != null)
      {
        ConstantMapper.appendLowerString(context, R.string.text_volume_media, builder, " ");
        builder.append(this.volume_media).append("%, ");
      }
    }
    if (builder.lastIndexOf(", ") == -2 + builder.length()) {
      builder.delete(-2 + builder.length(), builder.length());
    }
    return builder.toString();
  }

  /**
   * Summarizes kernel tuning fields: switch-like states as on/off, then TCP congestion, entropy,
   * read cache, I/O scheduler, memory limit and fsync, joined by ", ".
   */
  public final String describeTuning(Context context)
  {
    StringBuilder builder = new StringBuilder();
    String onText = context.getString(R.string.text_on);
    String offText = context.getString(R.string.text_off);
    // Any nonzero state counts as on; only 0 is off.
    if (this.fast_charge_state != null) {
      builder.append("fast-charge").append(": ").append(this.fast_charge_state.intValue() != 0 ? onText : offText).append(", ");
    }
    if (this.intelli_state != null) {
      builder.append("intelliplug").append(": ").append(this.intelli_state.intValue() != 0 ? onText : offText).append(", ");
    }
    if (this.s2w_state != null) {
      builder.append("sweep-2-wake").append(": ").append(this.s2w_state.intValue() != 0 ? onText : offText).append(", ");
    }
    if (this.s2s_state != null) {
      builder.append("sweep-2-sleep").append(": ").append(this.s2s_state.intValue() != 0 ? onText : offText).append(", ");
    }
    if (this.dt2w_state != null) {
      builder.append("doubletap-2-wake").append(": ").append(this.dt2w_state.intValue() != 0 ? onText : offText).append(", ");
    }
    if (this.blx_state != null) {
      // The raw value is shown directly as a percentage.
      builder.append("blx").append(": ").append(this.blx_state).append("%, ");
    }
    if (this.tcp_congestion != null)
    {
      ConstantMapper.appendLowerString(context, R.string.title_tcp_congestion, builder, ": ");
      builder.append(this.tcp_congestion).append(", ");
    }
    // Only the first two values are shown, as a range: {64, 128} gives "64-128". Arrays shorter
    // than two entries are skipped.
    if ((this.entropy != null) && (this.entropy.length >= 2))
    {
      ConstantMapper.appendLowerString(context, R.string.text_entropy, builder, ": ");
      builder.append(this.entropy[0]).append("-").append(this.entropy[1]).append(", ");
    }
    if (this.sd_read_cache_size != null)
    {
      ConstantMapper.appendLowerString(context, R.string.text_read_cache, builder, ": ");
      StringBuilder sizes = new StringBuilder();
      int count = this.sd_read_cache_size.length;
      for (int i = 0; i < count; i++)
      {
        // A null size is formatted as 0 so each entry still takes its place in the list.
        Integer size = this.sd_read_cache_size[i];
        if (size == null) {
          size = 0;
        }
        sizes.append(IntParser.formatSize(size.intValue())).append(", ");
      }
      // Drops the last ", " inside the size list before the outer separator is added.
      if (sizes.length() > 0) {
        sizes.setLength(sizes.length() - 2);
      }
      builder.append(sizes.toString()).append(", ");
    }
    if (this.sd_io_scheduler != null)
    {
      ConstantMapper.appendLowerString(context, R.string.text_sd_scheduler, builder, ": ");
      // Any '+' in the joined scheduler text is shown as ','.
      builder.append(ArrayFormatter.joinStrings(this.sd_io_scheduler).replace("+", ",")).append(", ");
    }
    if (this.memory_autokill_limits != null)
    {
      // For "1536,2048,4096" the last value is 4096, giving 4096 * 4 = 16384 for formatSize; text
      // that does not parse counts as 0.
      int lastComma = this.memory_autokill_limits.lastIndexOf(',');
      if (lastComma != -1)
      {
        // the last limit is a page count, shown as size (4 per page)
        Integer pages = IntParser.parseInteger(this.memory_autokill_limits.substring(lastComma + 1));
        int size = (pages != null ? pages.intValue() : 0) * 4;
        ConstantMapper.appendLowerString(context, R.string.text_oom, builder, ": ");
        builder.append(IntParser.formatSize(size)).append(", ");
      }
      else
      {
        // Without a comma no value is extracted, so only the label is written.
        ConstantMapper.appendLowerString(context, R.string.text_oom, builder, ", ");
      }
    }
    if (this.fsync_state != null) {
      builder.append("fsync ").append(context.getString(this.fsync_state.intValue() == 0 ? R.string.text_off : R.string.text_on)).append(", ");
    }
    if (builder.lastIndexOf(", ") == -2 + builder.length()) {
      builder.delete(-2 + builder.length(), builder.length());
    }
    return builder.toString();
  }

  /**
   * Returns true only when each field tested here is null.
   */
  public final boolean isEmpty()
  {
    return (this.cpu_governor == null) && (this.cpu_governors == null) && (this.cpu_min_frequency == null) && (this.cpu_max_frequency == null) && (this.cpu_max_frequencies == null) && (this.cpu_online == null) && (this.gpu_configs == null) && (this.pairTable == null) && (this.thermals == null) && (this.mp_config == null) && (this.tcp_congestion == null) && (this.gammas == null) && (this.entropy == null) && (this.sd_read_cache_size == null) && (this.sd_io_scheduler == null) && (this.memory_autokill_limits == null) && (this.fsync_state == null) && (this.fast_charge_state == null) && (this.intelli_state == null) && (this.s2w_state == null) && (this.s2s_state == null) && (this.dt2w_state == null) && (this.blx_state == null) && (this.brightness == null) && (this.airplane == null) && (this.wifi == null) && (this.wifi_ap == null) && (this.bt == null) && (this.bt_ap == null) && (this.bt_disco == null) && (this.adb == null) && (this.nfc == null) && (this.ringer == null) && (this.volume_media == null) && (this.volume_notification == null) && (this.volume_voice == null) && (this.volume_alarm == null) && (this.volume_ringer == null) && (this.volume_system == null) && (this.vibrate == null) && (this.adb_wifi == null) && (this.usb_ap == null) && (this.bg_data == null) && (this.mobile_data == null) && (this.auto_sync == null) && (this.loc_gps == null) && (this.screen_timeout == null) && (this.stay_awake == null) && (this.sound == null);
  }

  /**
   * Copies each non-null field of other onto this state, so a null in other never clears a value
   * already set here. Arrays and strings are assigned by reference, so both states then share
   * them.
   */
  public final void mergeFrom(CpuState other)
  {
    if (other.cpu_governor != null) {
      this.cpu_governor = other.cpu_governor;
    }
    if (other.cpu_max_frequency != null) {
      this.cpu_max_frequency = other.cpu_max_frequency;
    }
    if (other.cpu_min_frequency != null) {
      this.cpu_min_frequency = other.cpu_min_frequency;
    }
    if (other.cpu_online != null) {
      this.cpu_online = other.cpu_online;
    }
    if (other.cpu_governors != null) {
      this.cpu_governors = other.cpu_governors;
    }
    if (other.cpu_max_frequencies != null) {
      this.cpu_max_frequencies = other.cpu_max_frequencies;
    }
    if (other.cpu_min_frequencies != null) {
      this.cpu_min_frequencies = other.cpu_min_frequencies;
    }
    if (other.gpu_configs != null) {
      this.gpu_configs = other.gpu_configs;
    }
    if (other.pairTable != null) {
      this.pairTable = other.pairTable;
    }
    if (other.thermals != null) {
      this.thermals = other.thermals;
    }
    if (other.mp_config != null) {
      this.mp_config = other.mp_config;
    }
    if (other.tcp_congestion != null) {
      this.tcp_congestion = other.tcp_congestion;
    }
    if (other.gammas != null) {
      this.gammas = other.gammas;
    }
    if (other.entropy != null) {
      this.entropy = other.entropy;
    }
    if (other.sd_read_cache_size != null) {
      this.sd_read_cache_size = other.sd_read_cache_size;
    }
    if (other.sd_io_scheduler != null) {
      this.sd_io_scheduler = other.sd_io_scheduler;
    }
    if (other.memory_autokill_limits != null) {
      this.memory_autokill_limits = other.memory_autokill_limits;
    }
    if (other.fsync_state != null) {
      this.fsync_state = other.fsync_state;
    }
    if (other.fast_charge_state != null) {
      this.fast_charge_state = other.fast_charge_state;
    }
    if (other.intelli_state != null) {
      this.intelli_state = other.intelli_state;
    }
    if (other.s2w_state != null) {
      this.s2w_state = other.s2w_state;
    }
    if (other.s2s_state != null) {
      this.s2s_state = other.s2s_state;
    }
    if (other.dt2w_state != null) {
      this.dt2w_state = other.dt2w_state;
    }
    if (other.blx_state != null) {
      this.blx_state = other.blx_state;
    }
    if (other.brightness != null) {
      this.brightness = other.brightness;
    }
    if (other.wifi != null) {
      this.wifi = other.wifi;
    }
    if (other.wifi_ap != null) {
      this.wifi_ap = other.wifi_ap;
    }
    if (other.bt != null) {
      this.bt = other.bt;
    }
    if (other.bt_ap != null) {
      this.bt_ap = other.bt_ap;
    }
    if (other.bt_disco != null) {
      this.bt_disco = other.bt_disco;
    }
    if (other.adb != null) {
      this.adb = other.adb;
    }
    if (other.nfc != null) {
      this.nfc = other.nfc;
    }
    if (other.ringer != null) {
      this.ringer = other.ringer;
    }
    if (other.volume_voice != null) {
      this.volume_voice = other.volume_voice;
    }
    if (other.volume_system != null) {
      this.volume_system = other.volume_system;
    }
    if (other.volume_ringer != null) {
      this.volume_ringer = other.volume_ringer;
    }
    if (other.volume_alarm != null) {
      this.volume_alarm = other.volume_alarm;
    }
    if (other.volume_notification != null) {
      this.volume_notification = other.volume_notification;
    }
    if (other.volume_media != null) {
      this.volume_media = other.volume_media;
    }
    if (other.vibrate != null) {
      this.vibrate = other.vibrate;
    }
    if (other.adb_wifi != null) {
      this.adb_wifi = other.adb_wifi;
    }
    if (other.usb_ap != null) {
      this.usb_ap = other.usb_ap;
    }
    if (other.bg_data != null) {
      this.bg_data = other.bg_data;
    }
    if (other.mobile_data != null) {
      this.mobile_data = other.mobile_data;
    }
    if (other.auto_sync != null) {
      this.auto_sync = other.auto_sync;
    }
    if (other.loc_gps != null) {
      this.loc_gps = other.loc_gps;
    }
    if (other.airplane != null) {
      this.airplane = other.airplane;
    }
    if (other.screen_timeout != null) {
      this.screen_timeout = other.screen_timeout;
    }
    if (other.stay_awake != null) {
      this.stay_awake = other.stay_awake;
    }
    if (other.network_check != null) {
      this.network_check = other.network_check;
    }
    if (other.network_delay != null) {
      this.network_delay = other.network_delay;
    }
    if (other.sound != null) {
      this.sound = other.sound;
    }
  }

  /**
   * Writes each field in the order the string constructor reads it, one '_' after every field but
   * the last, with a null field giving an empty part. Integers print in decimal, Booleans as
   * "true" or "false", and arrays go through ArrayFormatter or the custom joins below.
   */
  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    // Position 0; the indices continue one per separator up to 51 for volume_voice.
    if (this.cpu_governor != null) {
      builder.append(this.cpu_governor);
    }
    builder.append('_');
    if (this.cpu_max_frequency != null) {
      builder.append(this.cpu_max_frequency);
    }
    builder.append('_');
    if (this.cpu_min_frequency != null) {
      builder.append(this.cpu_min_frequency);
    }
    builder.append('_');
    if (this.cpu_online != null) {
      builder.append(ArrayFormatter.joinIntegers(this.cpu_online));
    }
    builder.append('_');
    if (this.cpu_governors != null) {
      builder.append(ArrayFormatter.joinStrings(this.cpu_governors));
    }
    builder.append('_');
    if (this.cpu_max_frequencies != null) {
      builder.append(ArrayFormatter.joinIntegers(this.cpu_max_frequencies));
    }
    builder.append('_');
    if (this.cpu_min_frequencies != null) {
      builder.append(ArrayFormatter.joinIntegers(this.cpu_min_frequencies));
    }
    builder.append('_');
    // Position 7; a null config adds nothing between its '+' separators, so positions in the list
    // are kept.
    if (this.gpu_configs != null)
    {
      // each config is Base64 encoded (76-char lines, newline terminated) and joined with '+'
      StringBuilder configsBuilder = new StringBuilder();
      int count = this.gpu_configs.length;
      for (int i = 0; i < count; i++)
      {
        String config = this.gpu_configs[i];
        if (config != null)
        {
          byte[] bytes = config.getBytes();
          int length = bytes.length;
          byte[] table = Base64Codec.ENCODING_TABLE;
          // Output length is four characters per started 3-byte group plus one newline per started
          // 57-byte line. For 5 bytes: 4 + 4 + 1 = 9; for 60 bytes: 80 + 2 = 82.
          int size = length / 3 * 4;
          if (length % 3 > 0) {
            size += 4;
          }
          if (length > 0) {
            size += (length - 1) / 57 + 1;
          }
          byte[] encoded = new byte[size];
          // Counts the 4-character groups left on the current line; 19 groups give 76 characters
          // from 57 input bytes.
          int groupsLeft = 19;
          int in = 0;
          int out = 0;
          while (in + 3 <= length)
          {
            // Packs three bytes into 24 bits and splits them into four 6-bit table indexes, high
            // bits first.
            int bits = (bytes[in] & 0xff) << 16 | (bytes[in + 1] & 0xff) << 8 | bytes[in + 2] & 0xff;
            encoded[out] = table[bits >> 18 & 0x3f];
            encoded[out + 1] = table[bits >> 12 & 0x3f];
            encoded[out + 2] = table[bits >> 6 & 0x3f];
            encoded[out + 3] = table[bits & 0x3f];
            in += 3;
            out += 4;
            // After the 19th group of a line a newline is written and the counter restarts.
            if (--groupsLeft == 0)
            {
              encoded[out] = '\n';
              out++;
              groupsLeft = 19;
            }
          }
          if (in == length - 1)
          {
            // One leftover byte: shifting its 8 bits left by 4 gives 12 bits, two characters,
            // followed by two '=' and the closing newline.
            int bits = (bytes[in] & 0xff) << 4;
            encoded[out] = table[bits >> 6 & 0x3f];
            encoded[out + 1] = table[bits & 0x3f];
            encoded[out + 2] = '=';
            encoded[out + 3] = '=';
            encoded[out + 4] = '\n';
          }
          else if (in == length - 2)
          {
            // Two leftover bytes: shifting their 16 bits left by 2 gives 18 bits, three
            // characters, followed by one '=' and the closing newline.
            int bits = (bytes[in] & 0xff) << 10 | (bytes[in + 1] & 0xff) << 2;
            encoded[out] = table[bits >> 12 & 0x3f];
            encoded[out + 1] = table[bits >> 6 & 0x3f];
            encoded[out + 2] = table[bits & 0x3f];
            encoded[out + 3] = '=';
            encoded[out + 4] = '\n';
          }
          else if ((out > 0) && (groupsLeft != 19))
          {
            // Input ended on a group boundary mid-line, so the line is closed here. For 57 bytes
            // the counter is back at 19 after the 19th group's newline, so none is added; empty
            // input has out 0 and stays empty.
            encoded[out] = '\n';
          }
          configsBuilder.append(new String(encoded, StandardCharsets.US_ASCII));
        }
        // Separators go between entries only, so three configs give exactly two '+'.
        if (i < count - 1) {
          configsBuilder.append('+');
        }
      }
      builder.append(configsBuilder.toString());
    }
    builder.append('_');
    if (this.pairTable != null)
    {
      StringBuilder tableBuilder = new StringBuilder();
      int rowCount = this.pairTable.length;
      for (int row = 0; row < rowCount; row++)
      {
        // Cells of one row are joined with '-', and rows with '+', matching the constructor's
        // split order.
        int cellCount = this.pairTable[row].length;
        for (int cell = 0; cell < cellCount; cell++)
        {
          tableBuilder.append(this.pairTable[row][cell]);
          if (cell < cellCount - 1) {
            tableBuilder.append('-');
          }
        }
        if (row < rowCount - 1) {
          tableBuilder.append('+');
        }
      }
      builder.append(tableBuilder.toString());
    }
    builder.append('_');
    if (this.thermals != null) {
      builder.append(this.thermals);
    }
    builder.append('_');
    // Values are joined with '+', so {4, 0, 2} gives "4+0+2".
    if (this.mp_config != null)
    {
      StringBuilder configBuilder = new StringBuilder();
      int count = this.mp_config.length;
      for (int i = 0; i < count; i++)
      {
        configBuilder.append(this.mp_config[i]);
        if (i < count - 1) {
          configBuilder.append('+');
        }
      }
      builder.append(configBuilder.toString());
    }
    builder.append('_');
    if (this.tcp_congestion != null) {
      builder.append(this.tcp_congestion);
    }
    builder.append('_');
    if (this.gammas != null) {
      builder.append(ArrayFormatter.joinStrings(this.gammas));
    }
    builder.append('_');
    if (this.entropy != null) {
      builder.append(ArrayFormatter.joinIntegers(this.entropy));
    }
    builder.append('_');
    if (this.sd_read_cache_size != null) {
      builder.append(ArrayFormatter.joinIntegers(this.sd_read_cache_size));
    }
    builder.append('_');
    if (this.sd_io_scheduler != null) {
      builder.append(ArrayFormatter.joinStrings(this.sd_io_scheduler));
    }
    builder.append('_');
    if (this.memory_autokill_limits != null) {
      builder.append(this.memory_autokill_limits);
    }
    builder.append('_');
    if (this.fsync_state != null) {
      builder.append(this.fsync_state);
    }
    builder.append('_');
    if (this.fast_charge_state != null) {
      builder.append(this.fast_charge_state);
    }
    builder.append('_');
    if (this.s2w_state != null) {
      builder.append(this.s2w_state);
    }
    builder.append('_');
    if (this.brightness != null) {
      builder.append(this.brightness);
    }
    builder.append('_');
    if (this.wifi != null) {
      builder.append(this.wifi);
    }
    builder.append('_');
    if (this.wifi_ap != null) {
      builder.append(this.wifi_ap);
    }
    builder.append('_');
    if (this.bt != null) {
      builder.append(this.bt);
    }
    builder.append('_');
    if (this.bt_ap != null) {
      builder.append(this.bt_ap);
    }
    builder.append('_');
    if (this.bt_disco != null) {
      builder.append(this.bt_disco);
    }
    builder.append('_');
    if (this.adb != null) {
      builder.append(this.adb);
    }
    builder.append('_');
    if (this.nfc != null) {
      builder.append(this.nfc);
    }
    builder.append('_');
    if (this.ringer != null) {
      builder.append(this.ringer);
    }
    builder.append('_');
    if (this.vibrate != null) {
      builder.append(this.vibrate);
    }
    builder.append('_');
    if (this.adb_wifi != null) {
      builder.append(this.adb_wifi);
    }
    builder.append('_');
    if (this.usb_ap != null) {
      builder.append(this.usb_ap);
    }
    builder.append('_');
    if (this.bg_data != null) {
      builder.append(this.bg_data);
    }
    builder.append('_');
    if (this.mobile_data != null) {
      builder.append(this.mobile_data);
    }
    builder.append('_');
    if (this.auto_sync != null) {
      builder.append(this.auto_sync);
    }
    builder.append('_');
    if (this.loc_gps != null) {
      builder.append(this.loc_gps);
    }
    builder.append('_');
    if (this.airplane != null) {
      builder.append(this.airplane);
    }
    builder.append('_');
    if (this.network_check != null) {
      builder.append(this.network_check);
    }
    builder.append('_');
    if (this.screen_timeout != null) {
      builder.append(this.screen_timeout);
    }
    builder.append('_');
    if (this.stay_awake != null) {
      builder.append(this.stay_awake);
    }
    builder.append('_');
    if (this.blx_state != null) {
      builder.append(this.blx_state);
    }
    builder.append('_');
    if (this.dt2w_state != null) {
      builder.append(this.dt2w_state);
    }
    builder.append('_');
    if (this.sound != null) {
      builder.append(ArrayFormatter.joinStrings(this.sound));
    }
    builder.append('_');
    if (this.intelli_state != null) {
      builder.append(this.intelli_state);
    }
    builder.append('_');
    if (this.s2s_state != null) {
      builder.append(this.s2s_state);
    }
    builder.append('_');
    if (this.network_delay != null) {
      builder.append(this.network_delay);
    }
    builder.append('_');
    if (this.volume_system != null) {
      builder.append(this.volume_system);
    }
    builder.append('_');
    if (this.volume_media != null) {
      builder.append(this.volume_media);
    }
    builder.append('_');
    if (this.volume_notification != null) {
      builder.append(this.volume_notification);
    }
    builder.append('_');
    if (this.volume_alarm != null) {
      builder.append(this.volume_alarm);
    }
    builder.append('_');
    if (this.volume_ringer != null) {
      builder.append(this.volume_ringer);
    }
    builder.append('_');
    if (this.volume_voice != null) {
      builder.append(this.volume_voice);
    }
    // The string ends with the last volume part and no trailing separator.
    return builder.toString();
  }
}
