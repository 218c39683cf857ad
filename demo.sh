#!/usr/bin/env bash
# Starts the demo (test.MainActivity) in Robolectric with the server stand-in running, presses the
# controls named as arguments (id names, in order) and prints the log view and what the screen showed.
# Example: ./demo.sh ly_protocol_ok bottom buttonPanel checkbox
cd "$(dirname "$0")" && mvn -q test -Dtest=StartDemo -Dpress="$*" -Dsurefire.failIfNoSpecifiedTests=false
