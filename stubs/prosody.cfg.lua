-- Configuration of the app's XMPP server for tests and the start: prosody (Debian package) with plain
-- client connections on 127.0.0.1:5222 (no TLS), one virtual host "127.0.0.1" (the API host the app's
-- account and contact JIDs use), rosters, vCards and offline messages. test.sh starts and stops it.
-- Runtime files go to $PROSODY_RUN_DIR (ENV_<NAME> reads an environment variable); prosodyctl, which
-- makes the accounts, must see the same variable.
local run_dir = ENV_PROSODY_RUN_DIR or "/tmp/sweetvoice-servers/prosody"

-- run as root (CI): without it prosody refuses to start and prosodyctl switches to the prosody user
run_as_root = true

pidfile = run_dir .. "/prosody.pid"
data_path = run_dir .. "/data"
certificates = run_dir .. "/certs"
log = {
  { levels = { min = "info" }, to = "file", filename = run_dir .. "/prosody.log" };
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

modules_enabled = {
  "roster";
  "saslauth";
  "disco";
  "ping";
  "vcard";
  "offline";
  "presence";
}
modules_disabled = { "s2s" }

VirtualHost "127.0.0.1"
