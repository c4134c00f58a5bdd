package box;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Each case runs in a child JVM whose clock faketime sets. */
public class HolidayTest {

	@Test
	public void readAndSendTodaysHoliday() throws Exception {
		// 21 June 2026 is the third Sunday of June.
		Emulator.onDay("2026-06-21 12:00:00", HolidayTest.class, "fathersDay");
	}

	// Sunday of the third week of June: P1List's Father's Day among the fixed dates, by sort number
	public static void fathersDay() throws Exception {
		Emulator.awaitPage("SmsBox: Today | День кинолога | День отца | Международный день йоги | SpacerItem | Поздравления");
		// The caption is skipped, so one press moves from the first date to Father's Day.
		Emulator.press(-2);
		Emulator.press(-7);
		Emulator.awaitPage("Today: День отца | Третье воскресенье июня. | С Днём отца! Здоровья и терпения!");
		// The middle paragraph, date column 2, is centred.
		assertEquals(new Byte((byte)1), Emulator.field(Emulator.item(1), "alignment"));
		Form form = Emulator.fireToSendForm();
		assertEquals(2, form.size());
		assertEquals("С Днём отца! Здоровья и терпения!", ((TextField)Emulator.field(form, "textField")).getString());
	}

	@Test
	public void fixedDatesInAnyYearP1ListOnItsSundayOnly() throws Exception {
		Emulator.onDay("2027-06-21 12:00:00", HolidayTest.class, "fixedDatesOnly");
		// 14 June 2026 is the second Sunday of June, and 19 July the third of July.
		Emulator.onDay("2026-06-14 12:00:00", HolidayTest.class, "noHoliday");
		Emulator.onDay("2026-07-19 12:00:00", HolidayTest.class, "noHoliday");
	}

	// A Monday
	public static void fixedDatesOnly() throws Exception {
		Emulator.awaitPage("SmsBox: Today | День кинолога | Международный день йоги | SpacerItem | Поздравления");
	}

	// Sundays of another week of June and of the third week of July
	public static void noHoliday() throws Exception {
		// With no holiday there is no caption, dates or spacer.
		Emulator.awaitPage("SmsBox: Поздравления");
	}
}
