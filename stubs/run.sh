#!/usr/bin/env bash
# Runs the command it is given with the stand-in server (stubs/server.py) up. It installs what the
# build needs (Debian's aapt and android-framework-res) when they are missing, makes a certificate
# for www.gntn-pgd.it and a trust store for the app's JVM in stubs/.run (made by each run, never
# committed), makes the app's data folder, starts the stand-in on 127.0.0.1 ports 80 and 443, runs
# the command and stops the stand-in. The pom gives the JVM stubs/hosts and that trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
packages="aapt android-framework-res"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	apt-get install -y $packages || { apt-get update && apt-get install -y $packages; }
fi
run=stubs/.run
rm -rf "$run" && mkdir -p "$run" /data/data/com.example.vincicasa
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=www.gntn-pgd.it \
	-addext subjectAltName=DNS:www.gntn-pgd.it -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file "$run/cert.pem" -keystore "$run/truststore.p12" \
	-storetype PKCS12 -storepass stand-in >/dev/null 2>&1
python3 stubs/server.py --cert "$run/cert.pem" --key "$run/key.pem" > "$run/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do grep -q listening "$run/server.log" && break; sleep 0.1; done
grep -q listening "$run/server.log" || { cat "$run/server.log"; exit 1; }
"$@"
