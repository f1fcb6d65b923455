#!/usr/bin/env bash
# The start: the servers up (test.sh), then the app under Robolectric from its launcher activity,
# WelcomeActivity, through the sign-in (number 96855500001, PIN 1234) to the main screen. The screen it
# reaches is saved as target/start.png and its texts are printed.
cd "$(dirname "${BASH_SOURCE[0]}")"
exec ./test.sh -- mvn -B test -Dtest=StartTest
