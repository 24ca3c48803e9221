package com.belsatra.igolf.secondactivity;

import com.belsatra.igolf.threeactivity.CreateMeetUpBallActivity;

// The older "publish a meet-up" screen (ReservationBallFragment's release button); the current
// publish screen does the same job, so this one is that screen.
public class ReleaseAboutBallActivity extends CreateMeetUpBallActivity {
}
