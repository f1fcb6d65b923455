#!/usr/bin/env bash
# The test command: installs what a new machine lacks, starts the servers the tests need (the stub HTTP
# server of stubs/, prosody, the XMPP server, with stubs/prosody.cfg.lua on 127.0.0.1:5222, and kamailio,
# the SIP server, with stubs/kamailio.cfg on udp 127.0.0.1:5060), runs "mvn -B test" and stops the servers
# on every exit path.
#
#   ./test.sh                 install, start the servers, mvn -B test, stop them
#   ./test.sh -- <cmd...>     run <cmd...> instead of "mvn -B test" while the servers are up
#   ./test.sh start|stop      only start / stop the servers (they keep running after "start")
set -euo pipefail

ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
RUN_DIR=${RUN_DIR:-${TMPDIR:-/tmp}/sweetvoice-servers}
HTTP_PORT=8089
# prosody: stubs/prosody.cfg.lua reads the run dir from this variable, and so must prosodyctl in the tests
export PROSODY_RUN_DIR=$RUN_DIR/prosody
PROSODY_CFG=$ROOT/stubs/prosody.cfg.lua
XMPP_PORT=5222
SIP_PORT=5060
KAM_DIR=$RUN_DIR/kamailio

log() { printf '[test.sh %s] %s\n' "$(date +%T)" "$*" >&2; }

install_packages() {
  local missing=()
  command -v aapt >/dev/null || missing+=(aapt)
  [ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
  missing+=($(prosody_missing))
  command -v kamailio >/dev/null || missing+=(kamailio)
  command -v python3 >/dev/null || missing+=(python3-minimal)   # the SIP readiness probe
  [ ${#missing[@]} -eq 0 ] && return 0
  log "installing ${missing[*]}"
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${missing[@]}" >/dev/null
}

alive() { [ -n "${1:-}" ] && [ -r "/proc/$1/stat" ] && [ "$(awk '{print $3}' "/proc/$1/stat" 2>/dev/null)" != Z ]; }

stop_pid() {   # stop_pid NAME PIDFILE
  local name=$1 pidfile=$2 pid i
  [ -s "$pidfile" ] || return 0
  pid=$(cat "$pidfile")
  if alive "$pid"; then
    log "stopping $name (pid $pid)"
    kill -TERM "$pid" 2>/dev/null || true
    for i in $(seq 1 50); do alive "$pid" || break; sleep 0.1; done
    alive "$pid" && kill -KILL "$pid" 2>/dev/null || true
  fi
  rm -f "$pidfile"
}

wait_tcp() {   # wait_tcp PORT NAME
  local i
  for i in $(seq 1 100); do (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0; sleep 0.1; done
  log "$2 not ready on port $1"; exit 1
}

prosody_missing() {   # lua-unbound: silences a warning on every prosodyctl call
  command -v prosody >/dev/null || echo prosody lua-unbound
}

wait_xmpp() {   # ready when the stream features offer a SASL mechanism (the port alone is not enough)
  local i out
  for i in $(seq 1 100); do
    if exec 3<>"/dev/tcp/127.0.0.1/$XMPP_PORT"; then
      printf "<?xml version='1.0'?><stream:stream to='127.0.0.1' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>" >&3
      out=$(timeout 1 cat <&3 || true)
      exec 3>&-
      case "$out" in *"<mechanism>"*) return 0 ;; esac
    fi 2>/dev/null
    sleep 0.2
  done
  log "prosody not ready"; tail -20 "$PROSODY_RUN_DIR/prosody.log" >&2 || true; exit 1
}

start_prosody() {   # data wiped at every start, so rosters and offline messages don't leak between runs
  rm -rf "$PROSODY_RUN_DIR"
  mkdir -p "$PROSODY_RUN_DIR/data" "$PROSODY_RUN_DIR/certs"
  if (exec 3<>"/dev/tcp/127.0.0.1/$XMPP_PORT") 2>/dev/null; then log "port $XMPP_PORT already in use"; exit 1; fi
  prosody --config "$PROSODY_CFG" -F >"$PROSODY_RUN_DIR/stdout.log" 2>&1 </dev/null &
  echo $! >"$RUN_DIR/prosody.pid"
  wait_xmpp
}

wait_sip() {    # a SIP OPTIONS to kamailio answered 200
  python3 - "$SIP_PORT" <<'EOF'
import random, socket, sys, time
port = int(sys.argv[1])
s = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
s.bind(("127.0.0.1", 0))
s.settimeout(0.3)
end = time.time() + 20
while time.time() < end:
    tag = "%08x" % random.getrandbits(32)
    msg = ("OPTIONS sip:127.0.0.1:%d SIP/2.0\r\nVia: SIP/2.0/UDP 127.0.0.1:%d;branch=z9hG4bK%s;rport\r\n"
           "Max-Forwards: 70\r\nFrom: <sip:probe@127.0.0.1>;tag=%s\r\nTo: <sip:127.0.0.1>\r\n"
           "Call-ID: probe-%s@127.0.0.1\r\nCSeq: 1 OPTIONS\r\nContent-Length: 0\r\n\r\n"
           % (port, s.getsockname()[1], tag, tag, tag))
    try:
        s.sendto(msg.encode(), ("127.0.0.1", port))
        if s.recv(4096).startswith(b"SIP/2.0 200"):
            sys.exit(0)
    except OSError:
        pass
    time.sleep(0.1)
sys.exit(1)
EOF
}

start_servers() {
  stop_servers
  rm -rf "$KAM_DIR"
  mkdir -p "$RUN_DIR" "$KAM_DIR/rt"
  # -DD: stays in the foreground (its workers are its children), -E: logs to stderr
  kamailio -f "$ROOT/stubs/kamailio.cfg" -DD -E -m 32 -M 4 -P "$KAM_DIR/kamailio.pid" -Y "$KAM_DIR/rt" \
    >"$RUN_DIR/kamailio.log" 2>&1 </dev/null &
  echo $! >"$RUN_DIR/kamailio.pid"
  if ! wait_sip || ! alive "$(cat "$RUN_DIR/kamailio.pid")"; then
    log "kamailio not ready on udp port $SIP_PORT"; tail -20 "$RUN_DIR/kamailio.log" >&2; exit 1
  fi
  java "$ROOT/stubs/standin/StubHttpServer.java" $HTTP_PORT "$ROOT/stubs/http-data.properties" \
    >"$RUN_DIR/http.log" 2>&1 </dev/null &
  echo $! >"$RUN_DIR/http.pid"
  wait_tcp $HTTP_PORT "stub HTTP server"
  start_prosody
  log "servers ready"
}

stop_servers() {
  stop_pid "stub HTTP server" "$RUN_DIR/http.pid"
  stop_pid prosody "$RUN_DIR/prosody.pid"
  stop_pid kamailio "$RUN_DIR/kamailio.pid"
}

case "${1:-}" in
  start) install_packages; start_servers; exit 0 ;;
  stop)  stop_servers; exit 0 ;;
  --)    shift ;;
  "")    set -- mvn -B test ;;
  *)     echo "usage: $0 [start|stop|-- cmd...]" >&2; exit 2 ;;
esac

install_packages
trap 'rc=$?; stop_servers; exit $rc' EXIT
trap 'exit 130' INT TERM
start_servers
cd "$ROOT"
"$@"
